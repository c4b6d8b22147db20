package com.zxy.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.alritec.commonlib.utils.NetUtils;

// 网络变化: 网络视频在移动网络下暂停并提示, 回到 wifi 继续播放
public class NetWorkReceiver extends BroadcastReceiver {
    private final ZXYVideoPlayer player;
    private final Context context;
    private boolean registered;
    private boolean wifi;

    public NetWorkReceiver(ZXYVideoPlayer player, Context context) {
        this.player = player;
        this.context = context;
    }

    public void registe() {
        if (!registered) {
            registered = true;
            wifi = NetUtils.isWifi(context);
            context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public void unregiste() {
        if (registered) {
            registered = false;
            context.unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean was = wifi;
        wifi = NetUtils.isWifi(context);
        String url = player.getVideoInitBean() == null ? null : player.getVideoInitBean().getVideoCurrentUrl();
        if (wifi == was || url == null || !url.startsWith("http") || !player.playerIdinited()) {
            return;
        }
        if (wifi) {
            player.stateMachine(2);
        } else if (NetUtils.isConnected(context)) {
            player.stateMachine(1);
        }
        player.getVideoView().wifiTipDisplay(!wifi);
    }
}
