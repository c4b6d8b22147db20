package com.zxy.video.impl;

import android.media.MediaPlayer;

import com.zxy.video.ijkvideo.VideoPlayerIJK;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

// 播放器回调转为 VideoPlayerIJK 的状态
public class VideoPlayerListener implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnTimedTextListener {
    private final VideoPlayerIJK videoPlayer;

    public VideoPlayerListener(VideoPlayerIJK videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        videoPlayer.stateMachine(VideoPlayerIJK.START_STATE);
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            videoPlayer.stateMachine(VideoPlayerIJK.PREPARE_STATE);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            videoPlayer.stateMachine(VideoPlayerIJK.PLAY_STATE);
        }
        return true;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        videoPlayer.stateMachine(VideoPlayerIJK.RELEASE_STATE);
        return true;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        videoPlayer.stateMachine(VideoPlayerIJK.COMPLETE_STATE);
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
    }

    @Override
    public void onTimedText(IMediaPlayer mp, IjkTimedText text) {
    }
}
