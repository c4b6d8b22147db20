// Stand-in for Baidu's YeYing customer-service SDK (not served by any registry). It keeps what it is given;
// no customer-service server can be reached here, so show() fails as the SDK does when it can't connect.
package com.baidu.yeying.kit;

import android.app.Activity;

public class YeYingManager {
    private static final YeYingManager INSTANCE = new YeYingManager();
    private String token;

    public static YeYingManager sharedYYSDK() {
        return INSTANCE;
    }

    public void initWithToken(String token, String domain) {
        this.token = token;
    }

    public void configTitleBar(String title, Integer titleColor, int backIcon) {
    }

    public void show(Activity activity, String channel) {
        throw new IllegalStateException("customer service unreachable (token " + token + ", channel " + channel + ")");
    }
}
