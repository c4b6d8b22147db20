package com.zxy.video.impl;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zxy.video.bean.VideoSize;

// 播放器中间层: 具体播放器的抽象, 状态经 ZXYVideoPlayer.stateMachine 报告
public interface VideoModule {
    void setReferer(String referer);

    void setCurrentPath(String path);

    void setVolume(int leftVolume, int rightVolume);

    void load(SurfaceView surfaceView);

    void start();

    void release();

    void pause();

    void stop();

    void reset();

    boolean isPlaying();

    long getDuration();

    long getCurrentPosition();

    void seekTo(long msec);

    void setDisplay(SurfaceHolder holder);

    VideoSize getVideoSize();

    boolean playerIdinited();

    void setVideoSpeedPlay(String speed);

    void zoomScreen(boolean fullScreen);
}
