package com.zxy.studentapp.business.share;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zxy.studentapp.BuildConfig;

import org.apache.cordova.CallbackContext;

// 微信: 第一次发请求时建 API 并注册; 记下这次请求的回调, 微信的回应经 wxapi.EntryActivity 交给它
public class WechatSDKLogic {
    private static WechatSDKLogic instance;
    private final Context context;
    private IWXAPI wxAPI;
    private CallbackContext currentCallbackContext;

    private WechatSDKLogic(Context context) {
        // The application context is kept, so the singleton does not hold an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized WechatSDKLogic getInstance(Context context) {
        if (instance == null) {
            // The first caller's context is kept; contexts passed later are ignored.
            instance = new WechatSDKLogic(context);
        }
        return instance;
    }

    public IWXAPI getWxAPI() {
        return wxAPI;
    }

    public CallbackContext getCurrentCallbackContext() {
        return currentCallbackContext;
    }

    public boolean sendReq(BaseReq req, CallbackContext callbackContext) {
        if (wxAPI == null) {
            // The API is created and registered once, on the first send.
            wxAPI = WXAPIFactory.createWXAPI(context, BuildConfig.WECHATID, true);
            wxAPI.registerApp(BuildConfig.WECHATID);
        }
        // Only one request is tracked. A new send replaces the callback before any earlier reply
        // arrives.
        currentCallbackContext = callbackContext;
        boolean sent = wxAPI.sendReq(req);
        if (!sent) { // 微信没装或发不出去: 照样回答, 如微信回的 ERR_SENT_FAILED
            callbackContext.error("发送失败");
        }
        return sent;
    }
}
