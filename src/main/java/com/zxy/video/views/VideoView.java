/*
 * Hosts a video SurfaceView with its control, danmaku, title, ratio, speed and Wi-Fi tip overlays,
 * and adds itself to the hosting Activity's content as soon as it is constructed. Button handlers
 * and TouchListenerImpl gesture callbacks are forwarded to the ZXYVideoPlayer given through
 * setZxyVideoPlayer. The player drives the overlays back through state methods such as playState,
 * pauseState, setProgress and completeState, most of which delegate to VideoConView. Three
 * prepared LayoutParams switch the view between normal, centered and landscape placement, and
 * after rotation the inner surface width is recomputed for videos taller than wide. start creates
 * the surface, danmaku and controller views on its first call and stores the VideoInitBean;
 * handlers that read that bean or danmuView assume start has run.
 */
package com.zxy.video.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alritec.commonlib.utils.NetUtils;
import com.alritec.commonlib.utils.PhoneUtils;
import com.alritec.commonlib.watermask.IWaterMask;
import com.alritec.commonlib.watermask.WaterMask;
import com.zxy.video.ZXYVideoPlayer;
import com.zxy.video.bean.VideoInitBean;
import com.zxy.video.bean.VideoRatioData;
import com.zxy.video.bean.VideoSize;
import com.zxy.video.danmuku.DanmuView;
import com.zxy.video.impl.TouchListenerImpl;
import com.zxy.videolib.R;

public class VideoView extends FrameLayout implements SurfaceHolder.Callback, IWaterMask, TouchListenerImpl {

    /**
     * Cast to Activity throughout, so this view can only be built from an Activity context.
     */
    private Context mContext;

    private SurfaceView surfaceView;
    private StateChangeView stateChangeView;
    private DanmuView danmuView;
    private VideoConView videoConView;
    private SpeedChoiceView speedChoiceView;
    private RatioView ratioView;
    private VideoTitleView videoTitleView;
    private WifiTipView wifiTipView;
    private SpeedPopwindow speedPopwindow;

    /**
     * Set by start and read by the fullscreen, speed-button and long-press handlers.
     */
    private VideoInitBean videoInitBean;

    public VideoInitBean getVideoInitBean(){
        return videoInitBean;
    }

    /**
     * Passed to the player so volume and brightness gestures can show their dialogs; gestureEnd
     * dismisses both.
     */
    private GestureDialogManager gestureDialogManager;

    /**
     * Position saved before a speed or ratio change, or the seek target stored when playback has
     * completed; exposed through getLastPos.
     */
    private long lastPos;
    /**
     * Filled once in initVideoView; its widthPixels gives the 16:9 and 3:5 portrait heights.
     */
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Screen density, used as px = dp * scale + 0.5 and truncated to int.
     */
    private float scale;
    /**
     * When true, portrait placement uses centerLayoutParams instead of normalLayoutParams.
     */
    private boolean isCenter;
    /**
     * Set to the inverse of setLayout's flag; fullScreen only reveals the ratio and speed buttons
     * when it is true.
     */
    private boolean isCourse;
    /**
     * Byte size of the current source, shown in megabytes by wifiTipDisplay.
     */
    private float videoSize;

    private FrameLayout.LayoutParams normalLayoutParams;
    private FrameLayout.LayoutParams centerLayoutParams;
    private FrameLayout.LayoutParams landLayoutParams;
    private FrameLayout.LayoutParams porVideoLayoutParams;
    private ZXYVideoPlayer zxyVideoPlayer;
    private Runnable timeRun = null;
    /**
     * Surface width for portrait-shaped videos, computed in videoWHBusiness and applied by
     * porNormalSurface.
     */
    private int porVideoWidth;
    private boolean isPorVideo = false;
    /**
     * When true, the title back and audio actions click the fullscreen button instead;
     * completeState resets it.
     */
    private boolean isPorFull = false;
    /**
     * Once release sets this, surfaceChanged no longer starts playback through dispatchPlay.
     */
    private boolean isReleased = false;
    private boolean noVolume = false;
    private boolean isComplete = false;
    /**
     * Set by a horizontal scroll and consumed by dragEnd when the gesture finishes.
     */
    private boolean dragFlag = false;


    /**
     * Fits the surface to the video's aspect ratio; posted after every configuration change and
     * exposed so callers can post it too.
     */
    private Runnable videoWHBusiness = new Runnable() {
        @Override
        public void run() {
            // Guards a run posted before start has created the surface.
            if (surfaceView == null) {
                return;
            }
            VideoSize size = zxyVideoPlayer.getVideoSize();
            if (size == null) {
                return;
            }
            int width = size.getWidth();
            int height = size.getHeight();
            // A 720x1280 video counts as portrait-shaped here, while a square video takes the
            // full-surface branch.
            if (width < height) {//竖屏视频
                isPorVideo = true;
                int currentWidth;
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // Landscape scales the width to the screen height: 720/1280 * 1080 = 607.5,
                    // truncated to 607.
                    currentWidth = (int) (((float) width / height) * PhoneUtils.getScreenHeight(mContext));
                } else {
                    // Portrait scales to three fifths of the screen width, matching the 3:5 height
                    // start uses: 0.5625 * 1080 * 0.6 = 364.5, truncated to 364.
                    currentWidth = (int) (((float) width / height)
                            * PhoneUtils.getScreenWidth(mContext) * 3.0f / 5.0f);
                }
                porVideoWidth = currentWidth;
                porNormalSurface();
            } else {
                isPorVideo = false;
                porFullSurface();
            }
        }
    };

    public VideoView(@NonNull Context context) {
        super(context);
        initVideoView(context);
    }

    public VideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }

    public VideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView(context);
    }

    /**
     * Records the position before the speed change, then updates the button label and the player
     * speed.
     */
    public void onSpeedSet(String speed) {
        lastPos = zxyVideoPlayer.getCurrentPosition();
        videoConView.setSpeedText(speed);
        zxyVideoPlayer.setVideoSpeed(speed);
    }

    /**
     * Reapplies whatever speed the button currently shows; an empty label leaves the speed
     * unchanged.
     */
    public void setCurSpeed() {
        String speed = (String) videoConView.getSpeedBtn().getText();
        if (!TextUtils.isEmpty(speed)) {
            onSpeedSet(speed);
        }
    }

    public void setLastPos(long lastPos) {
        this.lastPos = lastPos;
    }

    public void setZxyVideoPlayer(ZXYVideoPlayer zxyVideoPlayer) {
        this.zxyVideoPlayer = zxyVideoPlayer;
    }

    /**
     * Calling start again reuses the views; only the first call, while surfaceView is still null,
     * builds them.
     */
    public void start(VideoInitBean videoInitBean) {
        this.videoInitBean = videoInitBean;
        if (surfaceView == null) {
            createSurfaceView();
            createControllerView();
        }
        videoSize = videoInitBean.getOptions().getSize();
        isPorVideo = false;
        speedChoiceView.init();
        // Route mode resizes the shared normalLayoutParams, so later portrait restores keep this
        // height. At widthPixels 1080 the course height is 1080/16*9 = 67*9 = 603, because integer
        // division truncates first. The other route height is 1080/5*3 = 648 with a 64dp margin,
        // which is 192px at density 3.
        if (videoInitBean.isRouteFlag()) {
            if (videoInitBean.isCourseRouteFlag()) {
                normalLayoutParams.height = displayMetrics.widthPixels / 16 * 9;
                normalLayoutParams.topMargin = (int) (0 * scale + 0.5f);
            } else {
                normalLayoutParams.height = displayMetrics.widthPixels / 5 * 3;
                normalLayoutParams.topMargin = (int) (64 * scale + 0.5f);
            }
            setLayoutParams(normalLayoutParams);
        }
        videoTitleView.videoTitleViewChange(true);
        ratioView.init();
        // Passes this view as the IWaterMask that receives the image, text and danmaku callbacks.
        WaterMask.getInsatance().videoDisplayOrNot(this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Before the player is initialized and while not released, a surface change starts
        // playback; otherwise the existing player is bound to this surface's holder again.
        if (!zxyVideoPlayer.playerIdinited() && !isReleased) {
            zxyVideoPlayer.dispatchPlay();
        } else {
            zxyVideoPlayer.setDisplay(surfaceView.getHolder());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    /**
     * 切换清晰度
     */
    public void onRatioSet(VideoRatioData ratioBean) {
        // Saves the position and the new size for the Wi-Fi tip, then restarts the player on the
        // new quality's path.
        lastPos = zxyVideoPlayer.getCurrentPosition();
        videoSize = ratioBean.getSize();
        zxyVideoPlayer.startPlay(ratioBean.getPath());
    }

    public void setComplete(boolean completeState) {
        this.isComplete = completeState;
    }

    public void judgeNetWork() {
        // Loads after a 200 ms delay when a network is connected; otherwise it only shows a toast.
        if (NetUtils.isConnected(mContext)) {
            this.postDelayed(() -> zxyVideoPlayer.load(), 200);
        } else {
            Toast.makeText(mContext, "", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 重设触摸视频后，显示的清晰度等品阶
     */
    public void setRatioText(String ratio) {
        videoConView.getRatioBtn().setText(ratio);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape fills the parent, switches the icon to exit-fullscreen and sets the window
        // fullscreen flag; portrait restores the centered or normal params and clears it.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setLayoutParams(landLayoutParams);
            videoConView.getFullscreen().setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.video_enlarge_exit));
            fullScreen((Activity) mContext);
        } else {
            if (isCenter) {
                setLayoutParams(centerLayoutParams);
            } else {
                setLayoutParams(normalLayoutParams);
            }
            videoConView.getFullscreen().setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.video_enlarge));
            smallScreen((Activity) mContext);
        }
        videoTitleView.videoTitleViewChange(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
        ratioView.resize();
        speedChoiceView.resize();
        // Posted rather than called, so the surface resize runs on a later main-loop turn than
        // this configuration callback.
        this.post(videoWHBusiness);
    }

    public Runnable getVideoWHBusiness() {
        return videoWHBusiness;
    }

    /**
     * Builds the layout params and child overlays; the controllers' own init waits until
     * createControllerView.
     */
    private void initVideoView(Context context) {
        gestureDialogManager = new GestureDialogManager((Activity) context);
        mContext = context;
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        //获取相对密度,用于计算dip和px的转化，即dip/px=dpi
        scale = context.getResources().getDisplayMetrics().density;
        //设置默认的宽和高,16:9
        normalLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                displayMetrics.widthPixels / 16 * 9);
        // A zero-dp top margin always yields 0px.
        normalLayoutParams.topMargin = (int) (0 * scale + 0.5f);

        centerLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                displayMetrics.widthPixels / 16 * 9);
        // 200dp becomes 600px at density 3.
        centerLayoutParams.topMargin = (int) (200 * scale + 0.5f);

        landLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        porVideoLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Fixed id, so findViewById in the Activity can locate this view.
        setId(R.id.video_ijk);
        ((Activity) mContext).addContentView(this, normalLayoutParams);
        // Opaque black background, visible as side bars when a portrait-shaped video is narrowed.
        this.setBackgroundColor(Color.argb(0xff, 0x00, 0x00, 0x00));
        speedChoiceView = new SpeedChoiceView(this, mContext);
        ratioView = new RatioView(this, context);
        videoTitleView = new VideoTitleView(this, mContext);
        wifiTipView = new WifiTipView(this, mContext);
        videoConView = new VideoConView(this, mContext);
    }

    /**
     * Only changes placement in portrait; landscape placement is left to onConfigurationChanged.
     * It also makes the surface visible again after clearScreen has hidden it.
     */
    public void setLayout(boolean flag) {
        isCenter = flag;
        isCourse = !flag;
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isCenter) {
                setLayoutParams(centerLayoutParams);
            } else {
                setLayoutParams(normalLayoutParams);
            }
        }
        if (surfaceView != null) {
            surfaceView.setVisibility(VISIBLE);
        }
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    /**
     * Registers this view as the holder callback, which is how surfaceChanged drives playback.
     */
    private void createSurfaceView() {
        surfaceView = new SurfaceView(mContext);
        surfaceView.getHolder().addCallback(this);
        FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, Gravity.CENTER);
        surfaceView.setLayoutParams(params);
        addView(surfaceView);
    }

    private void createControllerView() {
        // The danmaku view is created once and kept across later starts.
        if (danmuView == null) {
            danmuView = new DanmuView(this, mContext);
        }
        videoConView.init(this);
        videoTitleView.init();
    }

    /**
     * True only after the first start has built the surface.
     */
    public boolean videoViewIfInited() {
        return surfaceView != null;
    }

    public void setProgress(float loadLen, float currentSecond) {
        videoConView.setProgress(loadLen, currentSecond, isComplete);
    }

    public void resetProgress() {
        videoConView.resetProgress();
    }

    public void initState() {
        videoConView.initState();
    }

    /**
     * Clears completion, toggles the controller bar through optionBtn and hides the cover image.
     */
    public void playState() {
        setComplete(false);
        preparedState();
        videoConView.playState();
        optionBtn(VideoView.this);
        videoConView.statImgState(View.GONE, null);
    }

    public void startImgState(int visibility, String cover) {
        videoConView.statImgState(visibility, cover);
    }

    public void preparedState() {
        videoConView.preparedState();
    }

    public void prepareState() {
        videoConView.prepareState();
    }

    /**
     * Also cancels the pending auto-hide of the bottom bar.
     */
    public void pauseState() {
        preparedState();
        videoConView.pauseState();
        if (timeRun != null) {
            this.removeCallbacks(timeRun);
        }
    }

    /**
     * Marks the view released so a later surface change will not restart playback, and stops the
     * danmaku view if it exists.
     */
    public void release() {
        isReleased = true;
        if (danmuView != null) {
            danmuView.stop();
        }
    }

    /**
     * Resets the controls, then blanks and hides the surface.
     */
    public void releaseState() {
        videoConView.releaseState();
        clearScreen();
    }

    /**
     * Shows the thumbnail; a portrait-shaped video in portrait-full mode is restored on the next
     * main-loop turn to the centered or normal params at porVideoWidth.
     */
    public void completeState() {
        videoConView.getThumbView().setVisibility(VISIBLE);
        if (isPorVideo && isPorFull) {
            post(() -> {
                if (isCenter) {
                    setLayoutParams(centerLayoutParams);
                } else {
                    setLayoutParams(normalLayoutParams);
                }
                porNormalSurface();
                isPorFull = false;
                videoConView.getFullscreen().setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.video_enlarge));
            });
        }
    }

    public long getLastPos() {
        return lastPos;
    }

    public void setVolumebtnBitmap() {
        noVolume = false;
        videoConView.setDefaultVolumebtnBitmap();
    }

    /**
     * The tip's "$" placeholder is replaced by the size in megabytes: a videoSize of 52428800
     * becomes "50.0M", formatted with the default locale.
     */
    public void wifiTipDisplay(boolean isShow) {
        View tip = findViewById(R.id.wifi_tip_wrapper);
        if (isShow) {
            ((TextView) findViewById(R.id.wifi_tip)).setText(getResources().getString(R.string.wifi_tip_str)
                    .replace("$", String.format("%.1fM", videoSize / 1024 / 1024)));
            // 盖在画面和控制层之上
            ((View) tip.getParent()).bringToFront();
        }
        // Hiding skips the text update and only changes visibility.
        tip.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void progressflush() {
        zxyVideoPlayer.progressflush();
    }

    public boolean isComplete() {
        return isComplete;
    }

    /**
     * Both watermark callbacks post their update to the UI thread, whatever thread calls them.
     */
    @Override
    public void imgCallBack(Bitmap bitmap, float alpha) {
        ((Activity) mContext).runOnUiThread(() -> videoConView.setMaskBitmap(bitmap, alpha));
    }

    @Override
    public void textCallBack(String text, float alpha) {
        ((Activity) mContext).runOnUiThread(() -> videoConView.setMaskText(text, alpha));
    }

    /**
     * Needs danmuView, which exists only after start.
     */
    @Override
    public void danmuCallBack(String userId, String userName, boolean danmaku, boolean mask) {
        danmuView.displayDanmuOrNot(userId, danmaku);
        danmuView.displayMarOrNot(userName, mask);
    }

    /**
     * 切换大小屏幕的统一调用方法
     */
    public void videoDisplay(boolean flag) {
        // true selects normal placement and false the centered one; unlike setLayout, this applies
        // in any orientation and leaves isCourse unchanged.
        isCenter = !flag;
        if (flag) {
            setLayoutParams(normalLayoutParams);
        } else {
            setLayoutParams(centerLayoutParams);
        }
    }

    /**
     * 横向设置全屏surfaceview
     */
    private void porFullSurface() {
        // Resets the surface to fill this view, centered, on the next main-loop turn.
        post(() -> {
            FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT, Gravity.CENTER);
            surfaceView.setLayoutParams(params);
        });
    }

    /**
     * 视频切换为正常状态
     */
    private void porNormalSurface() {
        // Centers a surface of porVideoWidth at full height, leaving the black background at the
        // sides.
        post(() -> {
            FrameLayout.LayoutParams params = new LayoutParams(porVideoWidth,
                    LayoutParams.MATCH_PARENT, Gravity.CENTER);
            surfaceView.setLayoutParams(params);
        });
    }

    /**
     * 全屏
     */
    protected void fullScreen(Activity thisActivity) {
        // The fullscreen flag is set first, so a non-http URL still goes fullscreen but returns
        // before any ratio or speed button is revealed.
        if (videoConView.getRatioBtn() != null) {
            ((Activity) mContext).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (!videoInitBean.getVideoCurrentUrl().startsWith("http")) return;
            if (isCourse) {
                videoConView.getRatioBtn().setVisibility(VISIBLE);
                // The speed button is only touched when a course rule exists; it then follows
                // isNeedSpeedBtn.
                if (videoInitBean.getOptions().getCourseRule() != null) {
                    videoConView.getSpeedBtn().setVisibility(videoInitBean.isNeedSpeedBtn() ? VISIBLE : GONE);
                }
            }
        }
    }

    /**
     * 取消全屏
     */
    protected void smallScreen(Activity thisActivity) {
        // Hides both buttons, closes the ratio and speed pickers and any speed popup, then clears
        // the fullscreen flag.
        if (videoConView.getRatioBtn() != null) {
            videoConView.getRatioBtn().setVisibility(GONE);
            videoConView.getSpeedBtn().setVisibility(GONE);
        }
        if (ratioView != null) {
            ratioView.setVisibility(GONE);
        }
        if (speedChoiceView != null) {
            speedChoiceView.setVisibility(GONE);
        }
        if (speedPopwindow != null) {
            speedPopwindow.dismiss();
        }
        ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * lockCanvas can return null when the surface is not ready, so clearing is skipped in that
     * case while the surface is still hidden.
     */
    private void clearScreen() {
        if (surfaceView == null) {
            return;
        }
        Canvas canvas = surfaceView.getHolder().lockCanvas(null);
        if (canvas != null) {
            // CLEAR mode wipes the last frame to transparent instead of drawing over it.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            surfaceView.getHolder().unlockCanvasAndPost(canvas);
        }
        surfaceView.setVisibility(View.GONE);
    }

    /**
     * While the loading bar is visible, optionBtn ignores taps.
     */
    public void buffering(boolean isBuffering) {
        videoConView.getLoadingBar()
                .setVisibility(isBuffering ? VISIBLE : GONE);
    }

    /**
     * Loads despite the Wi-Fi warning, then hides the tip.
     */
    public void onWifiTipSet() {
        zxyVideoPlayer.load();
        wifiTipDisplay(false);
    }

    /**
     * 底部的播放/暂停按钮，可使用播放器的暂停促发暂停按钮样式变化
     */
    public void onPlayBtn() {
        // After completion the button reloads; otherwise it calls stateMachine(1) while playing,
        // or turns autoplay on and calls stateMachine(2).
        if (isComplete) {
            zxyVideoPlayer.load();
        } else {
            if (zxyVideoPlayer.isPlaying()) {
                zxyVideoPlayer.stateMachine(1);
            } else {
                zxyVideoPlayer.getVideoInitBean().getOptions().setAutoplay(true);
                zxyVideoPlayer.stateMachine(2);
            }
        }
    }

    /**
     * 屏幕中间的播放按钮
     */
    public void onBigPlayBtn() {
        // Unlike onPlayBtn, this only starts playback and never pauses it.
        if (isComplete) {
            zxyVideoPlayer.load();
        } else {
            if (!zxyVideoPlayer.isPlaying()) {
                zxyVideoPlayer.getVideoInitBean().getOptions().setAutoplay(true);
                zxyVideoPlayer.stateMachine(2);
            }
        }
    }

    public void onFullBtn() {
        zxyVideoPlayer.fullScreen();
    }

    /**
     * Chooses the volume and image from the current state, then flips noVolume; setVolumebtnBitmap
     * resets it to the sounding state.
     */
    public void onVolumeBtn() {
        if (noVolume) {
            zxyVideoPlayer.setVolume(1, 1);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.volume);
            videoConView.setVolumeImageBitmap(bitmap);
        } else {
            zxyVideoPlayer.setVolume(0, 0);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.no_volume);
            videoConView.setVolumeImageBitmap(bitmap);
        }
        noVolume = !noVolume;
    }

    public void onTitleBack() {
        if (isPorFull) {
            videoConView.getFullscreen().performClick();
        } else {
            zxyVideoPlayer.videoBack();
        }
    }

    public void onTitleAudioChange() {
        if (isPorFull) {
            videoConView.getFullscreen().performClick();
        } else {
            zxyVideoPlayer.videoChangeAudio();
        }
    }

    public void onSeekTo() {
        if (isComplete) {
            // Progress is read as a percentage of the duration: progress 25 on a 200000 ms video
            // gives 50000. After completion the target is stored in lastPos and the video reloaded
            // instead of seeked.
            setLastPos((long) (videoConView.getProgress() / 100.0f * zxyVideoPlayer.getDuration()));
            zxyVideoPlayer.load();
        } else {
            zxyVideoPlayer.seekTo((long) (videoConView.getProgress() / 100.0f * zxyVideoPlayer.getDuration()));
            zxyVideoPlayer.stateMachine(2);
        }
    }

    /**
     * Same as onSeekTo with an explicit time already in milliseconds.
     */
    public void onSeekTo(long time) {
        if (isComplete) {
            setLastPos(time);
            zxyVideoPlayer.load();
        } else {
            zxyVideoPlayer.seekTo(time);
            zxyVideoPlayer.stateMachine(2);

        }
    }

    public void onRatioBtn() {
        ratioView.setVisibility(VISIBLE);
    }

    /**
     * The first press persists first-use as false through the player and shows the popup; later
     * presses open the speed picker.
     */
    public void onSpeedBtn() {
        if (videoInitBean.isFirstUse()) {
            videoInitBean.setFirstUse(false);
            zxyVideoPlayer.setFistUse(false, videoInitBean.getOptions().getUserid());
            speedPopwindow = new SpeedPopwindow(mContext, ((Activity) mContext).getWindow().getDecorView());
        } else {
            speedChoiceView.setVisibility(VISIBLE);
        }
    }

    public void onTouchJudge(View v, MotionEvent event) {
        // Every touch closes the pickers; only ACTION_UP toggles the controls, and only
        // ACTION_DOWN notifies the player.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            optionBtn(v);
        }
        if (ratioView != null) {
            ratioView.setVisibility(View.GONE);
        }
        if (speedChoiceView != null) {
            speedChoiceView.setVisibility(View.GONE);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            zxyVideoPlayer.videoTipCb(1);
        }
    }

    /**
     * 显示或者隐藏控制按钮
     */
    private void optionBtn(View v) {
        // While buffering, taps neither show nor hide the controls.
        if (videoConView.getLoadingBar().getVisibility() == View.VISIBLE)
            return;
        videoConView.getControllerWrapper().setVisibility(View.VISIBLE);
        if (ratioView != null) {
            ratioView.setVisibility(View.GONE);
        }
        // Cancels the previous auto-hide so only one timer is pending.
        if (timeRun != null) {
            v.removeCallbacks(timeRun);
        }
        // Toggles the bottom bar; showing it also schedules hiding it after 6000 ms, while hiding
        // uses INVISIBLE so the layout keeps its space.
        if (videoConView.getControllerWrapper().findViewById(R.id.layout_bottom).getVisibility() == View.VISIBLE) {
            videoConView.getControllerWrapper().findViewById(R.id.layout_bottom).setVisibility(View.INVISIBLE);
        } else {
            videoConView.getControllerWrapper().findViewById(R.id.layout_bottom).setVisibility(View.VISIBLE);
            timeRun = () -> videoConView.getControllerWrapper().findViewById(R.id.layout_bottom).setVisibility(View.INVISIBLE);
            v.postDelayed(timeRun, 6000);
        }
    }

    @Override
    public void rightVerticalScroll(boolean isScrollUp) {
        zxyVideoPlayer.adjustVolume(isScrollUp, gestureDialogManager);
    }

    @Override
    public void leftVerticalScroll(boolean isScrollUp) {
        zxyVideoPlayer.adjustBright(isScrollUp, gestureDialogManager);
    }

    @Override
    public void horizontalScroll(boolean isScrollRight) {
        // Remembers that a drag happened so gestureEnd can resume playback.
        dragFlag = true;
        zxyVideoPlayer.adjustProgress(isScrollRight);
    }

    @Override
    public void horizontalScrolled(boolean isScrollRight) {
        zxyVideoPlayer.useadjustProgress(isScrollRight);
    }

    @Override
    public void horizontalScrollQuit() {
        setStateViewText(mContext.getResources().getString(R.string.gensture_progress_quit));
    }

    @Override
    public void rightLongPress() {
        // Both long-press directions adjust the speed only when the speed button is enabled.
        if (videoInitBean.isNeedSpeedBtn()) {
            zxyVideoPlayer.adjustSpeed(true);
        }
    }

    @Override
    public void leftLongPress() {
        if (videoInitBean.isNeedSpeedBtn()) {
            zxyVideoPlayer.adjustSpeed(false);
        }
    }

    @Override
    public void zoomScreen(boolean isKeyDown) {
        zxyVideoPlayer.zoomScreen(isKeyDown);
    }

    @Override
    public void doubleTip() {
        // Turns autoplay on before the player handles the double tap.
        zxyVideoPlayer.getVideoInitBean().getOptions().setAutoplay(true);
        zxyVideoPlayer.doubleTip();
    }

    @Override
    public void gestureStart() {
        zxyVideoPlayer.initGesture();
    }

    @Override
    public void gestureEnd() {
        // Drops the state text view so the next gesture message builds a fresh one.
        if (stateChangeView != null) {
            stateChangeView.remove();
            stateChangeView = null;
        }
        gestureDialogManager.dismissBrightnessDialog();
        gestureDialogManager.dismissVolumeDialog();
        zxyVideoPlayer.clearSpeedBusiness();
        dragEnd();
    }

    private void dragEnd() {
        // Resumes after a drag unless playback has completed or is already running.
        if (dragFlag && !isComplete && !zxyVideoPlayer.isPlaying()) {
            zxyVideoPlayer.stateMachine(2);
        }
        dragFlag = false;
    }

    public void setStateViewText(String text) {
        // Created lazily on the first message and reused until gestureEnd removes it.
        if (stateChangeView == null) {
            stateChangeView = new StateChangeView(mContext, this);
        }
        stateChangeView.setText(text);
    }

}
