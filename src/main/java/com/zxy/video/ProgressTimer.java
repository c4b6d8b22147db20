package com.zxy.video;

import android.os.Handler;
import android.os.Looper;

// 播放进度定时器: 每秒把进度交给 JS 和进度条
public class ProgressTimer implements Runnable {
    private static final long PERIOD = 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ZXYVideoPlayer player;

    public ProgressTimer(ZXYVideoPlayer player) {
        this.player = player;
    }

    public void start() {
        stop();
        handler.post(this);
    }

    public void stop() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        player.progressCommit();
        player.getVideoView().setProgress(player.getDuration(), player.getCurrentPosition());
        handler.postDelayed(this, PERIOD);
    }
}
