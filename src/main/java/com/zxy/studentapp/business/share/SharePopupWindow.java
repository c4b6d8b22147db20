package com.zxy.studentapp.business.share;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alritec.commonlib.utils.DisplayUtils;
import com.alritec.commonlib.utils.ToastUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.zxy.studentapp.R;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;

// 分享弹窗: 列出 Constants 中页面给的分享目标 {name, scene(微信场景), title, description, url}, 点选后经微信发出网页
public class SharePopupWindow extends PopupWindow {
    private final Activity activity;

    public SharePopupWindow(Activity activity, View parent) {
        super(LayoutInflater.from(activity).inflate(R.layout.share_popup, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        LinearLayout targets = getContentView().findViewById(R.id.share_targets);
        int padding = DisplayUtils.dip2px(activity, 16);
        for (JSONObject info : Constants.shareInfos) {
            if (info == null) {
                continue;
            }
            TextView target = new TextView(activity);
            target.setPadding(padding, padding, padding, padding);
            target.setText(info.optString("name"));
            target.setOnClickListener((View v) -> {
                share(info);
                dismiss();
            });
            targets.addView(target);
        }
        getContentView().findViewById(R.id.share_cancel).setOnClickListener((View v) -> dismiss());
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private void share(JSONObject info) {
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(info.optString("url")));
        message.title = info.optString("title");
        message.description = info.optString("description");
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        req.scene = info.optInt("scene");
        // 微信的回应提示给用户
        WechatSDKLogic.getInstance(activity).sendReq(req, new CallbackContext("share", null) {
            @Override
            public void sendPluginResult(PluginResult result) {
                boolean ok = result.getStatus() == PluginResult.Status.OK.ordinal();
                ToastUtils.showInMainThread(ok ? activity.getString(R.string.share_suc) : result.getStrMessage(), activity);
            }
        });
    }

    // 微信的结果经 wxapi.EntryActivity 回来, 阅读页转来的结果这里没有要接的
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }
}
