package com.zxy.video.alivideo;

import android.content.Context;

import com.zxy.video.ZXYVideoPlayer;
import com.zxy.video.ijkvideo.IJKVideoModule;

// 阿里云播放器模块: 阿里云播放器不能从仓库取得, 与 ijk 模块一样交给系统播放器
public class AliVideoModule extends IJKVideoModule {
    public AliVideoModule(ZXYVideoPlayer videoPlayer, Context context) {
        super(videoPlayer);
    }
}
