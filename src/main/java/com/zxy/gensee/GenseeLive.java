package com.zxy.gensee;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gensee.entity.InitParam;
import com.zxy.gensee.utils.DemoConfig;

// Gensee 直播的入口: App 直播在自己的页面里观看, 讲师在手机上开播
public class GenseeLive {

    // 新的直播会话: 上一场的参数不再使用
    public static void initConfiguration(Context context) {
        DemoConfig.getIns().setInitParam(null);
    }

    public static void startLive(Activity activity, InitParam initParam, boolean organizer) {
        DemoConfig.getIns().setInitParam(initParam);
        activity.startActivity(new Intent(activity, LiveActivity.class).putExtra(LiveActivity.ORGANIZER, organizer));
    }
}
