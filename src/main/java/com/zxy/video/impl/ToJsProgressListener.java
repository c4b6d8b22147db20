package com.zxy.video.impl;

// 播放器事件, 交给 JS
public interface ToJsProgressListener {
    void onProgressCallback(long duration, long curPosition);//秒

    void onPrepare();

    void onStart();

    void onPlay();

    void onPause();

    void onComplete();//播放完成

    void onPlaying();//播放中

    void fullScreen();//点击了全屏

    void videoChangeAudio();//切换音频

    void videoBack();//点击了返回

    void videoTipTimeout(int type);

    void videoProgressFlush();
}
