// Stand-in for the WeChat SDK (com.tencent.mm.sdk, a sign-in/sharing service no registry serves): WeChat's answer,
// carried in the extras of the intent WeChat starts the app's wxapi activity with.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {
    public int errCode;

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORT = -5;
    }

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt("_wx_command_type", getType());
        bundle.putInt("_wx_errcode", errCode);
    }

    /**
     * Only errCode is read back here, while the WeChat SDK's BaseResp also reads errStr and
     * transaction.
     */
    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("_wx_errcode");
    }
}
