// Stand-in for the WeChat SDK (com.tencent.mm.sdk, a sign-in/sharing service no registry serves): a request to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
