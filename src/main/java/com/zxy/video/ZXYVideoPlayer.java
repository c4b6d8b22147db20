/*
 * Drives one video playback backend, picked at startup as AliVideoModule or IJKVideoModule behind
 * the VideoModule interface, and keeps a VideoView, a NetWorkReceiver and a ProgressTimer in step
 * with it. Control enters through startup and setVideoPath, passes through dispatchPlay, and
 * reaches load, which binds the surface, starts the timer and starts the backend. Integer codes
 * passed to stateMachine then drive the view's state and forward lifecycle events to the
 * ToJsProgressListener. The gesture methods change window brightness, the music stream volume, a
 * pending seek offset and a 2x/1x speed, with a Handler that rewinds in steps.
 */
package com.zxy.video;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;

import com.alritec.commonlib.utils.FileEncryptUtils;
import com.zxy.video.alivideo.AliVideoModule;
import com.zxy.video.bean.VideoInitBean;
import com.zxy.video.bean.VideoJsonData;
import com.zxy.video.bean.VideoSize;
import com.zxy.video.ijkvideo.IJKVideoModule;
import com.zxy.video.impl.ToJsProgressListener;
import com.zxy.video.impl.VideoBusinessDbCb;
import com.zxy.video.impl.VideoModule;
import com.zxy.video.views.BufferPopWindow;
import com.zxy.video.views.CourseTimePopWindow;
import com.zxy.video.views.GestureDialogManager;
import com.zxy.video.views.VideoView;
import com.zxy.videolib.R;

import java.util.List;

/**
 * The constructor builds the VideoView, but videoModule stays null until startup runs, so every
 * method that delegates to the module needs startup to be called first.
 */
@SuppressWarnings("ALL")
public class ZXYVideoPlayer {
    private Context mContext;

    /**
     * 视频是否激活
     */
    private boolean activated = true;

    /**
     * 视频初始化数据
     */
    private VideoInitBean videoInitBean;

    /**
     * 中间层模块的抽象接口
     */
    private VideoModule videoModule;
    /**
     * Fetched again on each adjustVolume call as well as in initGesture.
     */
    private AudioManager mAudioManager;
    /**
     * Brightness on a 0..255 scale, mapped to the window's 0..1 screenBrightness in adjustBright.
     */
    private float brightness;
    /**
     * Volume on a 0..255 scale, mapped onto the music stream's maximum in adjustVolume.
     */
    private float volumeness;
    /**
     * While true, each message the handler handles schedules the next backward step.
     */
    private boolean reduceprogressFlag = false;
    /**
     * Pending seek offset in seconds; adjustProgress builds it up and useadjustProgress uses it
     * and sets it back to zero.
     */
    private int videoprogress;

    private VideoBusinessDbCb videoBusinessDbCb;

    /**
     * When set, a prepared event (code 6) ends in the paused state instead of playing.
     */
    private boolean isActivityPause = false;

    private VideoView videoView;

    /**
     * Holds the delayed buffering popup so that later buffering events can cancel it before it
     * shows.
     */
    private Runnable bufferTip = null;


    public void setLayout(boolean layout){
        videoView.setLayout(layout);
    }

    /**
     * The start option is in seconds and is stored in milliseconds: "90" becomes 90000. A value
     * that cannot be parsed sets the last position to 0 instead. The layout flag passed on is the
     * inverse of routeFlag.
     */
    public void startup(VideoInitBean videoInitBean) {
        if(videoInitBean.isAlivideoflag()){
            videoModule = new AliVideoModule(this, mContext);
        }else{
            videoModule = new IJKVideoModule(this);
        }

        netWorkReceiver.registe();

        setLayout(!videoInitBean.isRouteFlag());

        VideoJsonData options = null;
        try {
            options = videoInitBean.getOptions();
            setLastPos(Long.parseLong(options.getStart()) * 1000);

        } catch (Exception e) {
            setLastPos(0);
            e.printStackTrace();
        }

        // The player is made visible and given a path only when at least one source is present.
        List<VideoJsonData.SourcesBean> topSource = options.getSources();
        if (topSource != null && topSource.size() > 0) {
            setVisibility(View.VISIBLE);
            setVideoPath(videoInitBean);
        }

    }

    /**
     * Only the first source is used. Its src goes through handlerUrl and is trimmed, then stored
     * as the current URL that dispatchPlay and release read later. The play call is made here only
     * when the view reports that it is initialised.
     */
    public void setVideoPath(VideoInitBean videoInitBean) {
        this.videoInitBean = videoInitBean;

        videoModule.setReferer(this.videoInitBean.getHostUrl());
        String path = videoInitBean.getOptions().getSources().get(0).getSrc();
        path = FileEncryptUtils.handlerUrl(mContext, path).trim();

        this.videoInitBean.setVideoCurrentUrl(path);

        videoView.start(videoInitBean);
        if(videoView.videoViewIfInited()){
            startPlay(path);
        }
    }
    public void startPlay(String path) {
            videoModule.setCurrentPath(path);
            dispatchPlay();
            videoView.resetProgress();

    }

    public VideoInitBean getVideoInitBean() {
        return videoInitBean;
    }

    public VideoView getVideoView() {
        return videoView;
    }

    /**
     * Pauses the current playback first. Paths without an "http" prefix, which covers https too,
     * are loaded at once; network URLs go to the view's network check instead.
     */
    public void dispatchPlay() {
        pause();
        videoView.wifiTipDisplay(false);

        if (!videoInitBean.getVideoCurrentUrl().startsWith("http")) {
            load();
        } else {
            videoView.judgeNetWork();
        }
    }

    private NetWorkReceiver netWorkReceiver;

    /**
     * The view is created first because the receiver and the timer are built after it, and the
     * view gets a back reference for its callbacks.
     */
    public ZXYVideoPlayer(Context context) {
        this.mContext = context;
        videoView = new VideoView(mContext);

        videoView.setZxyVideoPlayer(this);

        netWorkReceiver = new NetWorkReceiver(this, mContext);

        progressTimer = new ProgressTimer(this);
    }

    private final ProgressTimer progressTimer;


    private void startTimer() {
        progressTimer.start();
    }

    private void cancelTimer() {
        progressTimer.stop();
    }

    /**
     * Runs on the view's message queue. 0 marks the player inactive, moves it to the paused state
     * through code 1 and hides it. 1 marks it active and shows it. Any other value does nothing.
     */
    public void display(int opt) {
        videoView.post(() -> {
            if (opt == 0) {
                activated = false;

                stateMachine(1);
                videoView.setVisibility(View.GONE);

            } else if (opt == 1) {
                activated = true;

                videoView.setVisibility(View.VISIBLE);
            }

        });

    }

    public void setVolume(int leftVolume, int rightVolume) {
        videoModule.setVolume(leftVolume, rightVolume);
    }

    /**
     * Steps run in this order: the backend gets the view's surface, the progress timer starts, the
     * backend starts, and the view goes to its initial state.
     */
    public void load() {
        videoModule.load(videoView.getSurfaceView());

        startTimer();

        start();

        initState();
    }

    protected void start() {
        videoModule.start();
    }

    /**
     * Sets activated back to true and passes the current URL to encryptOption before the backend,
     * the view, the timer and the receiver are shut down.
     */
    public void release() {
        activated = true;

        if (videoInitBean != null) {
            FileEncryptUtils.encryptOption(mContext, videoInitBean.getVideoCurrentUrl());
        }

        videoModule.release();
        videoView.release();

        cancelTimer();

        netWorkReceiver.unregiste();
    }

    protected void pause() {
        videoModule.pause();
    }

    protected void stop() {
        videoModule.stop();
    }

    protected void reset() {
        videoModule.reset();
    }

    public boolean isPlaying() {
        return videoModule.isPlaying();
    }

    public long getDuration() {
        return videoModule.getDuration();
    }

    public long getCurrentPosition() {
        return videoModule.getCurrentPosition();
    }

    /**
     * 1 暂停, 2 播放, 4 准备中, 5 播放完成, 6 准备完成, 7 释放, 8 开始缓冲, 9 缓冲结束
     */
    public void stateMachine(int state) {
        switch (state) {
            // Completion sets the last position to 0 so that the next play starts at the
            // beginning; the view's complete state and onComplete are applied only when a listener
            // is set.
            case 5: {
                videoView.setComplete(true);
                videoView.setLastPos(0);
                pauseState();
                if (progressListener != null) {
                    videoView.completeState();
                    progressListener.onComplete();
                }
            }
            break;
            // Releases everything and also cancels any pending buffering popup.
            case 7: {
                release();

                videoView.releaseState();

                if (bufferTip != null) {
                    videoView.removeCallbacks(bufferTip);
                }
            }
            break;
            case 1: {
                pauseState();
            }
            break;
            case 2: {
                playState();
            }
            break;
            case 4:
                prepareState();
                break;
            // onStart fires before the checks. A paused activity gives the full paused state; an
            // inactive player only pauses the backend, leaving the view unchanged; autoplay off
            // pauses and shows the cover image; otherwise playback starts.
            case 6:
                if (progressListener != null) {
                    progressListener.onStart();
                }
                if (isActivityPause) {
                    pause();
                    pauseState();
                    return;
                }
                if (!activated) {
                    pause();
                    return;
                }


                if (!videoInitBean.getOptions().isAutoplay()) {
                    pause();
                    pauseState();
                    videoView.startImgState(View.VISIBLE, videoInitBean.getOptions().getImgCover());
                } else {
                    playState();

                    videoView.post(videoView.getVideoWHBusiness());

                    // 500 ms after playback starts, playback resumes from the saved position. If
                    // that position is within 3000 ms of the end, playback restarts at 0 instead:
                    // a duration of 60000 with lastPos 58000 leaves 2000, so it seeks to 0. The
                    // volume is then set to full.
                    videoView.postDelayed(() -> {
                        if (videoView.getLastPos() > 0) {
                            if (getDuration() - videoView.getLastPos() < 3000) {
                                videoModule.seekTo(0);
                            } else {
                                videoModule.seekTo(videoView.getLastPos());
                            }
                        }

                        videoModule.setVolume(1, 1);
                        videoView.setVolumebtnBitmap();
                    }, 500);
                }
                break;
            // Each buffering start re-arms a 15000 ms timer. The popup appears only if neither
            // code 9 nor code 7 removes it first, and it needs mContext to be an Activity.
            case 8: {
                videoView.buffering(true);

                if (bufferTip != null) {
                    videoView.removeCallbacks(bufferTip);
                }

                    bufferTip = () -> {
                        new BufferPopWindow(this, mContext, ((Activity) mContext).getWindow().getDecorView());
                    };
                    videoView.postDelayed(bufferTip, 15000);

            }
            break;
            case 9: {
                videoView.buffering(false);

                if (bufferTip != null) {
                    videoView.removeCallbacks(bufferTip);
                }
            }
            break;
        }
    }

    protected void prepareState() {
        videoView.prepareState();
    }

    /**
     * Called by both playState and pauseState, so the listener gets onPrepare on every play and
     * pause transition.
     */
    protected void preparedState() {
        videoView.preparedState();

        if (progressListener != null) {
            progressListener.onPrepare();
        }
    }

    protected void initState() {
        videoView.initState();
    }

    /**
     * onPlay is reported only when the autoplay option is on, even though the backend is started
     * in both cases.
     */
    protected void playState() {
        preparedState();

        videoView.playState();

        start();

        if (videoInitBean.getOptions().isAutoplay()) {
            if (progressListener != null) {
                progressListener.onPlay();
            }
        }
    }

    protected void pauseState() {
        preparedState();

        pause();

        videoView.pauseState();

        if (progressListener != null) {
            progressListener.onPause();
        }
    }

    private ToJsProgressListener progressListener;

    public void seekTo(long msec) {
        videoModule.seekTo(msec);
    }

    public void setDisplay(SurfaceHolder holder) {
        videoModule.setDisplay(holder);
    }

    public VideoSize getVideoSize() {
        return videoModule.getVideoSize();
    }

    /**
     * This method and videoBack, fullScreen, videoTipCb and progressflush call the listener
     * directly, so setProgressListener must have been called first.
     */
    public void videoChangeAudio() {
        progressListener.videoChangeAudio();
    }

    public void videoBack() {
        progressListener.videoBack();
    }

    public void fullScreen() {
        progressListener.fullScreen();
    }

    public void setProgressListener(ToJsProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setLastPos(long lastPos) {
        videoView.setLastPos(lastPos);
    }

    public void setVisibility(int visibility) {
        videoView.setVisibility(visibility);
    }


    /**
     * Whole seconds come from integer division: 125900 ms is reported as 125. onPlaying follows
     * only while the backend is playing.
     */
    public void progressCommit() {
        if (progressListener != null) {
            progressListener.onProgressCallback(getDuration() / 1000, getCurrentPosition() / 1000);

            if (isPlaying()) {
                progressListener.onPlaying();
            }

        }
    }

    public boolean playerIdinited() {
        return videoModule.playerIdinited();
    }

    public void setVideoSpeed(String speed) {
        videoModule.setVideoSpeedPlay(speed);
    }

    /**
     * The dialog first shows the value before the change, as a percentage (128 shows 50). Each
     * step changes the value by 10 within 0..255, and the window brightness is applied only when
     * mContext is an Activity.
     */
    public void adjustBright(boolean flag, GestureDialogManager gestureDialogManager) {
        gestureDialogManager.showBrightnessDialog(videoView, (int) ((brightness / 255) * 100));

        if (flag) {
            brightness += 10;

            if (brightness > 255) {
                brightness = 255;
            }
        } else {
            brightness -= 10;
            if (brightness < 0) {
                brightness = 0;
            }
        }

        if (mContext instanceof Activity) {
            WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
            params.screenBrightness = brightness * (1f / 255);

            ((Activity) mContext).getWindow().setAttributes(params);
            gestureDialogManager.updateBrightnessDialog((int) ((brightness / 255) * 100));
        }
    }

    /**
     * Steps by 2 on the 0..255 scale and truncates to the stream's range: with volumeness 128 and
     * a maximum of 15, 128/255*15 = 7.53, so the volume is set to 7.
     */
    public void adjustVolume(boolean flag, GestureDialogManager gestureDialogManager) {
        gestureDialogManager.showVolumeDialog(videoView, (int) ((volumeness / 255) * 100));

        if (flag) {
            volumeness += 2;
            if (volumeness > 255) {
                volumeness = 255;
            }
        } else {
            volumeness -= 2;
            if (volumeness < 0) {
                volumeness = 0;
            }
        }
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        int maxStreamVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) ((volumeness / 255) * maxStreamVolume), 0);

        gestureDialogManager.updateVolumeDialog((int) ((volumeness / 255) * 100));
    }

    /**
     * true moves the offset back 2 s and false moves it forward 2 s. A positive offset uses the
     * increase text and anything else uses the reduce text with the absolute value, so 0 shows
     * "reduce 0".
     */
    public void adjustProgress(boolean flag) {
        if (flag) {
            videoprogress -= 2;
        } else {
            videoprogress += 2;
        }

        videoView.setStateViewText(videoprogress > 0 ? mContext.getResources().getString(R.string.gensture_progress_increace)
                .replace("%", videoprogress + "") : mContext.getResources().getString(R.string.gensture_progress_reduce)
                .replace("%", Math.abs(videoprogress) + ""));
    }

    /**
     * false throws away the pending offset. After completion only a backward offset applies,
     * counted from the duration: with a duration of 60000 and an offset of -4, the seek goes to
     * 56000.
     */
    public void useadjustProgress(boolean flag) {
        if (flag) {
            long currentPosTmp;
            if (videoView.isComplete()) {
                if (videoprogress < 0) {
                    currentPosTmp = Math.max(0, getDuration() + videoprogress * 1000);
                } else {
                    return;
                }
            } else {
                currentPosTmp = this.getSeekProgress();
                if (currentPosTmp < 0) {
                    currentPosTmp = 0;
                }
            }

            videoView.onSeekTo(currentPosTmp);
        }

        videoprogress = 0;
    }

    /**
     * Clamps to [0, duration]: a position of 10000 with an offset of -6 gives 4000; a position of
     * 58000 with +6 and a duration of 60000 gives 60000.
     */
    private long getSeekProgress() {
        long currentPosTmp = getCurrentPosition() + videoprogress * 1000;
        if (currentPosTmp > getDuration()) {
            currentPosTmp = getDuration();
        }
        if (currentPosTmp < 0) {
            currentPosTmp = 0;
        }

        return currentPosTmp;
    }

    /**
     * Records whether the speed-up gesture is active, so that clearSpeedBusiness restores the
     * view's chosen speed only after a speed-up.
     */
    private boolean genstureSpeedFlag;

    /**
     * true plays at 2.0x. false sets 1.0x and starts the rewind loop. Because the message is
     * handled later by the handler's looper, reduceprogressFlag is already true by the first
     * handling when this runs on that thread.
     */
    public void adjustSpeed(boolean speedFlag) {
        genstureSpeedFlag = speedFlag;

        videoView.setStateViewText(mContext.getResources().getString(speedFlag ? R.string.gensture_speed_increase : R.string.gensture_speed_reduce));
        videoModule.setVideoSpeedPlay(speedFlag ? "2.0x" : "1.0x");

        if (!speedFlag) {
            handler.sendEmptyMessage(0);

            reduceprogressFlag = true;
        }

    }

    /**
     * Switches between paused and playing based on the backend's current state.
     */
    public void doubleTip() {
        if (videoModule.isPlaying()) {
            stateMachine(1);
        } else {
            stateMachine(2);
        }
    }

    public void zoomScreen(boolean fullScreen) {
        videoModule.zoomScreen(fullScreen);
    }

    /**
     * Clearing reduceprogressFlag stops the rewind loop, since the next handled message will not
     * schedule another.
     */
    public void clearSpeedBusiness() {
        if (genstureSpeedFlag) {
            genstureSpeedFlag = false;

            videoView.setCurSpeed();
        }
        reduceprogressFlag = false;
    }

    /**
     * A negative window screenBrightness means the window has none set, so the system setting is
     * read, with 128 as the default. The volume becomes a ratio on 0..255: 6 of 15 gives 102.
     */
    public void initGesture() {

        brightness = ((Activity) mContext).getWindow().getAttributes().screenBrightness * 255;
        if (brightness < 0) {
            // 窗口未设亮度时从系统亮度开始
            brightness = Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        }

        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager != null) {
            int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int maxStreamVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            volumeness = (((float) streamVolume) / maxStreamVolume) * 255;
        }
    }

    /**
     * Used both as the step back in milliseconds and as the delay between steps.
     */
    private final long DELAYTIME = 3000;

    /**
     * 减速手势期间每隔一段时间回退播放进度
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);


            long currentDur = getCurrentPosition() - DELAYTIME;
            seekTo(currentDur > 0 ? currentDur : 0);

            if (reduceprogressFlag) {
                handler.sendEmptyMessageDelayed(0, DELAYTIME);
            }
        }
    };


    public void setDataBaseCallBack(VideoBusinessDbCb videoBusinessDbCb) {
        this.videoBusinessDbCb = videoBusinessDbCb;
    }

    /**
     * Does nothing unless a database callback has been set.
     */
    public void setFistUse(boolean flag, String wid) {
        if (videoBusinessDbCb != null) {
            videoBusinessDbCb.setFistUse(flag, wid);
        }
    }


    /**
     * The popup is anchored to the decor view of mContext, cast to Activity, rather than to the
     * activity argument.
     */
    public void courseTimeTip(Activity activity){

                new CourseTimePopWindow(this, mContext, ((Activity) mContext).getWindow().getDecorView());
    }

    public void isActivityPause(boolean flag) {
        isActivityPause = flag;
    }

    public void videoTipCb(int type) {
        progressListener.videoTipTimeout(type);
    }

    public void progressflush() {
        progressListener.videoProgressFlush();
    }

}
