package com.zxy.video.ijkvideo;

import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.zxy.video.ZXYVideoPlayer;
import com.zxy.video.bean.VideoSize;
import com.zxy.video.impl.VideoModule;

import java.util.Collections;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

// ijkplayer 模块: 播放器的回调转为 ZXYVideoPlayer 的状态
public class IJKVideoModule implements VideoModule {
    private final ZXYVideoPlayer videoPlayer;
    private IjkMediaPlayer player;
    private SurfaceView surfaceView;
    private boolean prepared;
    private String path;
    private String referer;
    private float speed = 1f;

    public IJKVideoModule(ZXYVideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public void setReferer(String referer) {
        this.referer = referer;
    }

    @Override
    public void setCurrentPath(String path) {
        this.path = path;
    }

    @Override
    public void setVolume(int leftVolume, int rightVolume) {
        if (player != null) {
            player.setVolume(leftVolume, rightVolume);
        }
    }

    @Override
    public void load(SurfaceView surfaceView) {
        // Any previous player is released first, so each module holds one native player.
        release();
        this.surfaceView = surfaceView;
        player = new IjkMediaPlayer();
        // The speed is stored on the module, so it carries over to each new player.
        player.setSpeed(speed);
        player.setOnPreparedListener(mp -> {
            prepared = true;
            // prepared is set before reporting, so a start or seek issued in response is not
            // ignored.
            videoPlayer.stateMachine(6);
        });
        player.setOnCompletionListener(mp -> videoPlayer.stateMachine(5));
        player.setOnErrorListener((mp, what, extra) -> {
            videoPlayer.stateMachine(7);
            // Returning true marks the error as handled, so the completion listener does not also
            // fire.
            return true;
        });
        player.setOnInfoListener((mp, what, extra) -> {
            // Only buffering start and end are forwarded; other info codes are swallowed.
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START || what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                videoPlayer.stateMachine(what == MediaPlayer.MEDIA_INFO_BUFFERING_START ? 8 : 9);
            }
            return true;
        });
        try {
            player.setDataSource(surfaceView.getContext(), Uri.parse(path),
                    TextUtils.isEmpty(referer) ? null : Collections.singletonMap("Referer", referer));
            player.setDisplay(surfaceView.getHolder());
            player.prepareAsync();
            // Reported as soon as prepareAsync returns, before the prepared callback.
            videoPlayer.stateMachine(4);
        } catch (Exception e) {
            e.printStackTrace();
            // 与播放器的出错回调一样: 加载之后报告
            surfaceView.post(() -> videoPlayer.stateMachine(7));
        }
    }

    @Override
    public void start() {
        // A start before preparation is dropped, not queued.
        if (prepared) {
            player.start();
        }
    }

    @Override
    public void release() {
        if (player != null) {
            player.release();
            player = null;
            // Cleared so the prepared guards below never reach a released player.
            prepared = false;
        }
    }

    @Override
    public void pause() {
        if (isPlaying()) {
            player.pause();
        }
    }

    @Override
    public void stop() {
        if (prepared) {
            player.stop();
            // After stop, start and seek are ignored until the next load.
            prepared = false;
        }
    }

    @Override
    public void reset() {
        if (player != null) {
            player.reset();
            prepared = false;
        }
    }

    @Override
    public boolean isPlaying() {
        // prepared is true only while a player is set, so the player is non-null here.
        return prepared && player.isPlaying();
    }

    @Override
    public long getDuration() {
        // 0 until prepared; the same holds for the position below.
        return prepared ? player.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(long msec) {
        if (prepared) {
            player.seekTo(msec);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public VideoSize getVideoSize() {
        // Null until prepared, or when no video track reports a format.
        if (!prepared) {
            return null;
        }
        ITrackInfo[] tracks = player.getTrackInfo();
        for (int i = 0; tracks != null && i < tracks.length; i++) {
            ITrackInfo info = tracks[i];
            if (info.getTrackType() == ITrackInfo.MEDIA_TRACK_TYPE_VIDEO && info.getFormat() != null) {
                return new VideoSize(info.getFormat().getInteger("width"), info.getFormat().getInteger("height"));
            }
        }
        return null;
    }

    @Override
    public boolean playerIdinited() {
        return player != null;
    }

    // "2.0x" 这样的倍速, 其他文字(倍速按钮的默认文字)为原速
    @Override
    public void setVideoSpeedPlay(String speed) {
        // For example, "1.5x" gives 1.5f, while null or any other text gives 1f.
        this.speed = speed != null && speed.matches("[\\d.]+x") ? Float.parseFloat(speed.replace("x", "")) : 1f;
        if (player != null) {
            player.setSpeed(this.speed);
        }
    }

    // 放大: 画面按比例铺满宽度(超出部分裁掉); 否则还原
    @Override
    public void zoomScreen(boolean fullScreen) {
        if (surfaceView == null) {
            return;
        }
        View parent = (View) surfaceView.getParent();
        // A parent 1080 wide over a surface 720 wide gives 1.5 on both axes, keeping the aspect
        // ratio. A zero surface width keeps scale 1 instead of dividing by zero.
        float scale = fullScreen && surfaceView.getWidth() > 0 ? (float) parent.getWidth() / surfaceView.getWidth() : 1f;
        surfaceView.setScaleX(scale);
        surfaceView.setScaleY(scale);
    }
}
