// Stand-in for the WeChat SDK (com.tencent.mm.sdk, a sign-in/sharing service no registry serves). No WeChat app runs
// here: a request is recorded as sent (in `sent`), and an intent from WeChat hands the answer it carries to the handler.
// A class here (an interface in the SDK) so that what was sent can be read.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.List;

public class IWXAPI {
    public final List<BaseReq> sent = new ArrayList<>();

    IWXAPI() {
    }

    // WeChat knows the app by its id: none given, none registered
    public boolean registerApp(String appId) {
        return !TextUtils.isEmpty(appId);
    }

    public boolean sendReq(BaseReq req) {
        sent.add(req);
        return true;
    }

    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || !extras.containsKey("_wx_command_type")) {
            return false;
        }
        BaseResp resp = extras.getInt("_wx_command_type") == ConstantsAPI.COMMAND_SENDAUTH ? new SendAuth.Resp() : new SendMessageToWX.Resp();
        resp.fromBundle(extras);
        handler.onResp(resp);
        return true;
    }
}
