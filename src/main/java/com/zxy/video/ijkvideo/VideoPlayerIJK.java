/*
 * A deprecated FrameLayout video player built on IjkMediaPlayer that attaches itself to the
 * hosting Activity's content view. It draws frames on a SurfaceView and stacks inflated overlays
 * above it: controller, watermark, Wi-Fi tip, title, and the resolution and speed panels. The
 * first setVideoPath builds these views, and playback then begins from surfaceChanged through
 * dispatchPlay; later calls go through startPlay. load recreates the player, prepares it
 * asynchronously, starts a 100 ms progress timer and shows the loading UI, while stateMachine
 * switches the controller between play, pause, complete, start and release looks. Fields such as
 * mPath, lastPos, initSpeed, isPorVideo, isPorFull and isCenter carry state between the panels,
 * the start handler and orientation changes, and the Context must be an Activity because several
 * methods cast it.
 */
package com.zxy.video.ijkvideo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alritec.commonlib.utils.DisplayUtils;
import com.alritec.commonlib.utils.FileEncryptUtils;
import com.alritec.commonlib.utils.NetUtils;
import com.alritec.commonlib.utils.PhoneUtils;
import com.alritec.commonlib.view.CustomClickListener;
import com.alritec.commonlib.watermask.IWaterMask;
import com.alritec.commonlib.watermask.WaterMask;
import com.zxy.video.bean.VideoInitBean;
import com.zxy.video.bean.VideoRatioData;
import com.zxy.video.danmuku.DanmuView;
import com.zxy.video.impl.VideoPlayerListener;
import com.zxy.video.views.SpeedPopwindow;
import com.zxy.videolib.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

/**
 * Each constructor ends in initVideoView, so creating the view immediately adds it to the
 * Activity's content view with the 16:9 layout, before any path is set.
 */
@Deprecated
public class VideoPlayerIJK extends FrameLayout {

    /**
     * Cast to Activity for window metrics, addContentView, runOnUiThread and window flags, so any
     * other Context type fails at construction.
     */
    private Context mContext;
    /**
     * Null until load calls createPlayer and null again after release; every wrapper below
     * null-checks it and falls back to a no-op, false or 0.
     */
    private IMediaPlayer mMediaPlayer = null;
    private String TAG = VideoPlayerIJK.class.getSimpleName();
    //控制器
    private TimerTask mProgressAndTextTask = null;
    /**
     * Pending task that hides the bottom controller bar; optionBtn replaces it on each touch and
     * pauseState removes it so the bar stays up while paused.
     */
    private Runnable timeRun = null;
    /**
     * Filled from the Activity's default display in initVideoView; its widthPixels gives the 16:9
     * and 3:5 heights of the portrait layouts.
     */
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Screen density used for dp to px conversion; for example, 200 dp at density 3.0 gives
     * (int)(600 + 0.5) = 600 px.
     */
    private float scale;
    /**
     * Optional host callback; most call sites check it for null, but the title buttons' handlers
     * call videoBack and videoChangeAudio on it directly.
     */
    private ProgressListener progressListener = null;
    /**
     * Host callbacks; onProgressCallback receives whole seconds because the timer divides both
     * millisecond values by 1000 before calling it.
     */
    public interface ProgressListener {
        void onProgressCallback(long duration,long curPosition);
        void onPrepare();
        void onStart();
        void onPlay();
        void onPause();
        void onComplete();//播放完成
        void onPlaying();//播放中
        void fullScreen();//点击了全屏
        void videoChangeAudio();//切换音频
        void videoBack();//点击了返回
    }

    /**
     * Can be replaced at any time, because the timer task and the state handlers read the field
     * afresh on each use.
     */
    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    //非控制器状态
    public static final int PAUSE_STATE = 1;//暂停
    /**
     * Codes accepted by stateMachine; SIZE_CHAGE_STATE has no case there and falls through to the
     * default branch, doing nothing.
     */
    public static final int PLAY_STATE = 2;//播放
    public static final int SIZE_CHAGE_STATE = 3;//尺寸变化
    public static final int PREPARE_STATE = 4;//准备中
    public static final int COMPLETE_STATE = 5;//播放完成
    public static final int START_STATE = 6;//开始
    public static final int RELEASE_STATE = 7;//释放
    /**
     * Set only inside release when a player existed, and nothing in this class sets it back, so
     * afterwards surfaceChanged no longer starts playback on its own.
     */
    private boolean isReleased = false;
    /**
     * True when the video track is taller than it is wide, as measured by videoWHBusiness;
     * setVideoPath clears it, and the fullscreen button forwards to the host while it is false.
     */
    private boolean isPorVideo = false;
    /**
     * True while a portrait video fills this view through porVideoLayoutParams; the fullscreen
     * button toggles it, COMPLETE_STATE clears it, and the title buttons use it to leave that mode
     * first.
     */
    private boolean isPorFull = false;
    /**
     * Set by COMPLETE_STATE and cleared by playState; while set, the progress task pins the bar at
     * 100 and shows the duration as the current time.
     */
    private boolean isComplete = false;

    /**
     * Cleared by display(0) so that START_STATE pauses instead of playing; display(1) and release
     * set it back to true.
     */
    private boolean activated = true;

    /**
     * Keeps its initial value until the first setVideoPath call, and that initial value is what
     * tells setVideoPath to build the surface and controller instead of restarting playback.
     */
    private String mPath = "";
    /**
     * Registered for all eight player callbacks in createPlayer; it is built with this view as its
     * argument.
     */
    private VideoPlayerListener listener = new VideoPlayerListener(this);

    /**
     * Resolution choices from the init bean; setVideoPath prefixes relative paths with a host, and
     * each entry's index doubles as its TextView id in ratioView.
     */
    private List<VideoRatioData> ratioDatas;

    //网络状态变化监听
    private BroadcastReceiver netWorkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Both checks run in order; when mobile and Wi-Fi both report connected, the pause
            // runs first and the play second, so the view ends up playing with the tip hidden.
            if(intent.getAction().equals("Android.net.conn.CONNECTIVITY_CHANGE") && !mPath.contains("file://")){
                if(mobileInfo.isConnected()){
                    stateMachine(PAUSE_STATE);
                    wifiTipDisplay(true);
                }
                if(wifiInfo.isConnected()){
                    stateMachine(PLAY_STATE);
                    wifiTipDisplay(false);
                }
            }
        }
    };

    public VideoPlayerIJK(@NonNull Context context) {
        super(context);
        initVideoView(context);
    }

    public VideoPlayerIJK(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }

    public VideoPlayerIJK(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView(context);
    }

    /**
     * Normal and center share a 16:9 height and differ only in top margin; land and porVideo fill
     * the parent, landscape for rotation and porVideo for portrait videos shown full height.
     */
    private FrameLayout.LayoutParams normalLayoutParams;
    private FrameLayout.LayoutParams centerLayoutParams;
    private FrameLayout.LayoutParams landLayoutParams;
    private FrameLayout.LayoutParams porVideoLayoutParams;
    /**
     * Surface width for portrait videos, computed in videoWHBusiness and applied by
     * porNormalSurface.
     */
    private int porVideoWidth;

    /**
     * setLayout keeps these two as opposites, while videoDisplay changes only isCenter; isCourse
     * gates the resolution and speed buttons in fullScreen.
     */
    private boolean isCenter = false;
    private boolean isCourse = false;

    /**
     * Mute flag toggled by the volume button; START_STATE resets it to false and restores volume,
     * so every restart plays with sound.
     */
    private boolean noVolume = false;
    /**
     * Index of the selected resolution, which is also the id of its TextView; createRatioView
     * resets it to 0.
     */
    private int lastIndex = 0;
    /**
     * Index and id of the highlighted speed TextView; it is reset to 0 only when the speed panel
     * is rebuilt.
     */
    private int lastSpeedIndex = 0;

    /**
     * Labels double as speed values: createPlayer turns "1.5x" into "1.5f", which Float.parseFloat
     * reads as 1.5.
     */
    private String[] speedDatas = {"1.0x", "1.5x", "2.0x"};
    /**
     * Current speed label, applied only when createPlayer builds a player; release resets it to
     * the first entry.
     */
    private String initSpeed = speedDatas[0];

    private VideoInitBean videoInitBean;

    /**
     * Builds the layout parameter sets from screen metrics, then adds this view to the Activity
     * with the normal 16:9 layout.
     */
    private void initVideoView(Context context) {
        this.mContext = context;

        ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        scale = context.getResources().getDisplayMetrics().density;

        // Integer division runs before the multiply; for example, a 1080 px width gives 1080 / 16
        // = 67, and 67 * 9 = 603 px tall.
        normalLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (displayMetrics.widthPixels / 16) * 9);
        // Adding 0.5 before the int cast rounds to the nearest pixel; with 0 dp the margin is
        // always 0.
        normalLayoutParams.topMargin = (int) (0 * scale + 0.5f);

        centerLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (displayMetrics.widthPixels / 16) * 9);
        centerLayoutParams.topMargin = (int) (200 * scale + 0.5f);

        landLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        porVideoLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        this.setId(R.id.video_ijk);
        ((Activity)mContext).addContentView(this, normalLayoutParams);
        // A black background shows around a narrowed portrait-video surface and before the first
        // frame.
        this.setBackgroundColor(Color.argb(255, 0, 0, 0));
    }

    /**
     * The parameters are applied only in portrait; in landscape only the flags change, and
     * onConfigurationChanged applies them on the next return to portrait.
     */
    public void setLayout(boolean isCenter){
        this.isCenter = isCenter;
        this.isCourse = !isCenter;
        if(mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            if(this.isCenter){
                this.setLayoutParams(centerLayoutParams);
            }else{
                this.setLayoutParams(normalLayoutParams);
            }
        }
        // clearScreen hides the surface after a release, so this shows it again for the next
        // video.
        if(surfaceView != null){
            surfaceView.setVisibility(VISIBLE);
        }
    }

    /**
     * Source size shown in the data-usage tip; the quality panel replaces it with the chosen
     * entry's size.
     */
    private float videoSize;

    /**
     * First call builds the views and leaves playback to surfaceChanged; later calls restart with
     * the new first source. Either way it then refreshes the speed panel, portrait size, title
     * buttons, resolution panel and watermark callbacks.
     */
    public void setVideoPath(final VideoInitBean videoInitBean){
        this.videoInitBean = videoInitBean;
        videoSize = videoInitBean.getOptions().getSize();

        // Cleared so the fullscreen button goes to the host until videoWHBusiness measures the new
        // video.
        isPorVideo = false;

        // Only the first source is played here; the URL is passed through
        // FileEncryptUtils.handlerUrl before use.
        String path = FileEncryptUtils.handlerUrl(mContext, videoInitBean.getOptions().getSources().get(0).getSrc());

        // On the first call, no player exists yet, so surfaceChanged finds mMediaPlayer null and
        // runs dispatchPlay once the new surface is laid out.
        if(TextUtils.equals("", mPath)){
            mPath = path.trim();
            //初始化，创建surfaceView
            createSurfaceView();
            //创建控制器
            createControllerView();
        }else{
            //开始播放视频
            startPlay(path);
        }
        // Must run after createControllerView on the first call, because it writes to speedBtn,
        // which that method looks up.
        createSpeedChoiceView();

        //视频尺寸
        if(videoInitBean.isRouteFlag()){
            // Course layout keeps 16:9 at the top; otherwise height is 3/5 of width with a 64 dp
            // margin, e.g. 1080 / 5 = 216, and 216 * 3 = 648 px. Both branches change the shared
            // normalLayoutParams used on later portrait restores.
            if(videoInitBean.isCourseRouteFlag()){
                normalLayoutParams.height = (displayMetrics.widthPixels / 16) * 9;
                normalLayoutParams.topMargin = (int) (0 * scale + 0.5f);
            }else{
                normalLayoutParams.height = (displayMetrics.widthPixels / 5) * 3;
                normalLayoutParams.topMargin = (int) (64 * scale + 0.5f);
            }
            this.setLayoutParams(normalLayoutParams);
        }

        //清晰度
        ratioDatas = videoInitBean.getSourceList();
        // Titles are first set for portrait; onConfigurationChanged recomputes them on each
        // rotation.
        videoTitleView(true);
        if(ratioDatas != null){
            for(VideoRatioData data : ratioDatas){
                // Paths without "http" get the CDN host when it is non-empty and the plain host
                // otherwise; the beans are updated in place.
                if(!data.getPath().contains("http")){
                    if(!videoInitBean.getCdnHostUrl().isEmpty()){
                        data.setPath(videoInitBean.getCdnHostUrl() + data.getPath());
                    }else{
                        data.setPath(videoInitBean.getHostUrl() + data.getPath());
                    }
                }
            }
            // Rebuilt every time so the panel matches the new list and the selection returns to
            // the first entry.
            createRatioView();
        }else{
            // With no resolution list, the old panel is taken off this view.
            if(ratioView != null){
                this.removeView(ratioView);
            }
        }

        // Image and text watermarks exclude each other: each callback shows its own view and hides
        // the other, and both posts go to the UI thread.
        WaterMask.getInsatance().videoDisplayOrNot(new IWaterMask() {
            @Override
            public void imgCallBack(final Bitmap bitmap, final float alpha) {
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(bitmap != null){
                            maskView.setVisibility(VISIBLE);
                            float width = bitmap.getWidth();
                            float height = bitmap.getHeight();
                            // Wider images get a fixed 70 dp width and scaled height, e.g. 200x100
                            // gives 70x35 dp; taller ones get a fixed 70 dp height, e.g. 100x200
                            // gives 35x70 dp.
                            if(width / height > 1){
                                RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) maskView.getLayoutParams();
                                linearParams.width = DisplayUtils.dip2px(mContext, 70);
                                linearParams.height = DisplayUtils.dip2px(mContext, height / width * 70);
                                maskView.setLayoutParams(linearParams);
                            }else{
                                RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) maskView.getLayoutParams();
                                linearParams.width = DisplayUtils.dip2px(mContext, width / height * 70);
                                linearParams.height = DisplayUtils.dip2px(mContext, 70);
                                maskView.setLayoutParams(linearParams);
                            }
                            maskView.setImageBitmap(bitmap);
                            // Alpha is a 0 to 100 value scaled to the view's 0 to 1 range, e.g. 50
                            // becomes 0.5.
                            maskView.setAlpha(alpha / 100);

                        }else{
                            maskView.setVisibility(INVISIBLE);
                        }
                        maskTextView.setVisibility(INVISIBLE);
                    }
                });
            }

            @Override
            public void textCallBack(final String str, final float alpha) {
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(!TextUtils.isEmpty(str)){
                            maskTextView.setVisibility(VISIBLE);
                            maskTextView.setText(str);
                            maskTextView.setAlpha(alpha / 100);
                        }else{
                            maskTextView.setVisibility(INVISIBLE);
                        }
                        maskView.setVisibility(INVISIBLE);
                    }
                });
            }

            @Override
            public void danmuCallBack(String danmuStr, String marStr, boolean showDamu,boolean showMar) {
                // Danmaku and marquee text are shown only in course mode; in other modes this
                // callback changes nothing.
                if(videoInitBean.isCourseRouteFlag()){
                    danmuView.displayDanmuOrNot(danmuStr,showDamu);
                    danmuView.displayMarOrNot(marStr,showMar);
                }
            }
        });

    }

    /**
     * Switches the stored path and reloads through dispatchPlay; the elapsed-time label resets at
     * once rather than waiting for the timer.
     */
    private void startPlay(String path){

        mPath = path.trim();
        dispatchPlay();

        // Null only if the controller has not been created yet.
        if(curText != null){
            curText.setText("00:00");
        }
    }

    /**
     * Pauses any current player first. Local paths load directly, while http paths load only on
     * Wi-Fi; on mobile data the tip waits for its button, and with no connection only a Toast is
     * shown.
     */
    private void dispatchPlay(){

        pause();
        wifiTipDisplay(false);

        if(!mPath.startsWith("http")) {
            load();

        }else{
            if(NetUtils.isConnected(mContext)) {
                if (NetUtils.isWifi(mContext)) {
                    load();
                }else{
                    wifiTipDisplay(true);
                }
            }else{
                Toast.makeText(mContext, "", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Scales videoSize to M, KB or B, e.g. 5452595 becomes 5.2M, 2048 becomes 2.0KB and 500
     * becomes 500.0B, and inserts it into the tip text.
     */
    private void wifiTipDisplay(boolean show){

        if(wifiTipWrapper != null) {
            if (show) {
                String end;
                if((int) (videoSize / 1024 / 1024) > 0){
                    end = String.format("%.1f",(videoSize / 1024 / 1024)) + "M";
                }else if((int) (videoSize / 1024) > 0){
                    end = String.format("%.1f",(videoSize / 1024)) + "KB";
                }else{
                    end = String.format("%.1f",(videoSize)) + "B";
                }
                try {
                    // The resource text's "$" is replaced by the size and that span is colored; if
                    // anything fails, such as indexOf returning -1 for setSpan, the exception is
                    // swallowed and the tip stays hidden.
                    String tip = (String) mContext.getResources().getText(R.string.wifi_tip_str);
                    tip = tip.replace("$", end);
                    SpannableString spannableString = new SpannableString(tip);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#42d2ad")), tip.indexOf(end), tip.indexOf(end) + end.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    wifiTipText.setText(spannableString);
                    wifiTipWrapper.setVisibility(VISIBLE);
                }catch (Exception e){}

            } else {
                wifiTipWrapper.setVisibility(GONE);
            }
        }
    }

    private LinearLayout topLayou;
    /**
     * Right-half overlay panels for resolution and speed, shown from their buttons and hidden by
     * taps elsewhere.
     */
    private RelativeLayout ratioView;
    private TextView ratioBtn;
    private RelativeLayout speedChoiceView;

    /**
     * Created on the first speed-button tap while the bean reports first use, instead of opening
     * the panel.
     */
    private SpeedPopwindow speedPopwindow;

    /**
     * The button label is reset on every call, but the panel is built only once; release removes
     * it and nulls the field, so the next setVideoPath builds it again.
     */
    private void createSpeedChoiceView(){
        speedBtn.setText(mContext.getString(R.string.video_speed));

        if(speedChoiceView != null) return;
        lastSpeedIndex = 0;
        speedChoiceView = new RelativeLayout(mContext);

        // Half the screen width plus an equal left margin places the panel on the right half.
        FrameLayout.LayoutParams speedChoiceViewParams = new FrameLayout.LayoutParams(PhoneUtils.getScreenWidth(mContext) / 2, ViewGroup.LayoutParams.MATCH_PARENT);
        speedChoiceViewParams.leftMargin = PhoneUtils.getScreenWidth(mContext) / 2;
        this.addView(speedChoiceView, speedChoiceViewParams);
        speedChoiceView.setBackgroundColor(0x99000000);

        LinearLayout layou = new LinearLayout(mContext);
        RelativeLayout.LayoutParams layouLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layouLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layou.setLayoutParams(layouLayoutParams);
        layou.setId(R.id.speed_id);
        layou.setOrientation(LinearLayout.VERTICAL);
        speedChoiceView.addView(layou);

        // Each TextView id equals its index, so findViewById(lastSpeedIndex) inside the panel
        // finds the previously chosen item.
        for(int i = 0 ; i < speedDatas.length ; i ++){
            TextView textView = new TextView(mContext);
            textView.setText(speedDatas[i]);
            textView.setId(i);
            LinearLayout.LayoutParams texViewlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            texViewlayoutParams.width = (int) (80 * scale);
            texViewlayoutParams.height = (int) (40 * scale);
            texViewlayoutParams.bottomMargin = (int)(10 * scale);
            textView.setLayoutParams(texViewlayoutParams);
            textView.setGravity(Gravity.CENTER);
            // Highlights the entry equal to initSpeed, which is the first entry after release.
            if(speedDatas[i].equals(initSpeed)){
                textView.setTextColor(mContext.getResources().getColor(R.color.video_main_color));
            }else{
                textView.setTextColor(Color.WHITE);
            }
            layou.addView(textView);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView view = (TextView) v;
                    // Choosing the current speed does nothing, so the player is not rebuilt.
                    if(view.getText().toString().equals(initSpeed)){
                        return;
                    }

                    view.setTextColor(mContext.getResources().getColor(R.color.video_main_color));
                    final TextView lastView = (TextView) speedChoiceView.findViewById(lastSpeedIndex);
                    lastView.setTextColor(Color.WHITE);

                    lastSpeedIndex = view.getId();
                    initSpeed = view.getText().toString();
                    // Speed is applied only when a player is built, so the position is saved and
                    // load recreates the player; START_STATE later seeks back to lastPos.
                    lastPos = mMediaPlayer.getCurrentPosition();
                    speedBtn.setText(initSpeed);
                    load();
                   speedChoiceView.setVisibility(GONE);
                }
            });
        }

        // Tapping the dimmed backdrop outside the list closes the panel.
        speedChoiceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                speedChoiceView.setVisibility(GONE);
            }
        });
        speedChoiceView.setVisibility(GONE);
    }

    /**
     * Replaces any previous panel, resets the selection to index 0 and shows the first entry's
     * name on the button; the first entry starts without the highlight style.
     */
    private void createRatioView(){

        if(ratioView != null){
            this.removeView(ratioView);
        }
        lastIndex = 0;
        ratioView = new RelativeLayout(mContext);

        FrameLayout.LayoutParams ratioViewLayoutParams = new FrameLayout.LayoutParams(PhoneUtils.getScreenWidth(mContext) / 2, ViewGroup.LayoutParams.MATCH_PARENT);
        ratioViewLayoutParams.leftMargin = PhoneUtils.getScreenWidth(mContext) / 2;
        this.addView(ratioView, ratioViewLayoutParams);
        ratioView.setBackgroundColor(0x99000000);

        LinearLayout layou = new LinearLayout(mContext);
        RelativeLayout.LayoutParams layouLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layouLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layou.setLayoutParams(layouLayoutParams);
        layou.setId(R.id.ratio_id);
        layou.setOrientation(LinearLayout.VERTICAL);
        ratioView.addView(layou);

        // An empty list builds an empty panel and leaves the button text unchanged.
        if(ratioDatas.size() > 0){
            VideoRatioData data = ratioDatas.get(0);
            ratioBtn.setText(data.getName());
        }

        for(int i = 0 ; i < ratioDatas.size() ; i ++){
            TextView textView = new TextView(mContext);
            textView.setText(ratioDatas.get(i).getName());
            textView.setId(i);
            LinearLayout.LayoutParams texViewlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            texViewlayoutParams.width = (int) (80 * scale);
            texViewlayoutParams.height = (int) (40 * scale);
            texViewlayoutParams.bottomMargin = (int)(10 * scale);
            textView.setLayoutParams(texViewlayoutParams);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.WHITE);
            layou.addView(textView);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the highlight from the previous choice before highlighting the tapped
                    // one.
                    TextView lastView = (TextView) ratioView.findViewById(lastIndex);
                    lastView.setTextColor(Color.WHITE);
                    lastView.setBackground(null);

                    TextView view = (TextView) ratioView.findViewById(v.getId());
                    view.setTextColor(mContext.getResources().getColor(R.color.video_main_color));
                    view.setBackground(mContext.getResources().getDrawable(R.drawable.ratio_bg_shape));
                    ratioView.setVisibility(GONE);

                    // A new index saves the position, switches videoSize for the data tip and
                    // restarts with that path; re-tapping the current one only closes the panel.
                    if(v.getId() != lastIndex){
                        lastPos = getCurrentPosition();
                        videoSize = ratioDatas.get(v.getId()).getSize();
                        startPlay(ratioDatas.get(v.getId()).getPath());
                    }

                    lastIndex = v.getId();
                    ratioBtn.setText(ratioDatas.get(v.getId()).getName());
                }
            });
        }

        ratioView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ratioView.setVisibility(GONE);
            }
        });
        ratioView.setVisibility(GONE);
    }

    //开启定时器
    private Timer mTimer;
    /**
     * Replaces any running timer; every 100 ms the task posts to this view, because views can only
     * be touched on the UI thread, not the Timer thread.
     */
    private void startTimer(){
        cancelTimer();
        mTimer = new Timer();

        mProgressAndTextTask = new TimerTask() {
            @Override
            public void run() {
                VideoPlayerIJK.this.post(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            if(progressListener != null) {
                                progressListener.onProgressCallback(getDuration()/1000,
                                        getCurrentPosition()/1000);
                                if (isPlaying()) {
                                    progressListener.onPlaying();
                                }
                            }
                            // Dividing the long value by 1000 and multiplying back truncates to
                            // whole seconds, e.g. 65432 ms becomes 65000.
                            float duration = getDuration() / 1000;
                            duration = duration * 1000;
                            float currentPosition = getCurrentPosition() / 1000;
                            currentPosition = currentPosition * 1000;
                            // For example, 32000 of 65000 gives 49; with no player, both values
                            // are 0, 0/0 is NaN, and the int cast yields 0.
                            int percent =(int) ((currentPosition / duration) * 100);
                            if(isComplete){
                                percent = 100;
                                currentPosition = duration;
                            }
                            seekBar.setProgress(percent);
                            // The elapsed label changes only on ticks where the position advanced,
                            // so it stays still while paused; lastProgress is updated on every
                            // tick.
                            if(currentPosition > lastProgress) {
                                curText.setText(timerTranser(currentPosition));
                            }
                            lastProgress = currentPosition;
                            totalText.setText(timerTranser(duration));
                        }catch (Exception e){
                            seekBar.setProgress(0);
                            curText.setText("00:00");
                            totalText.setText("00:00");
                        }
                    }
                });
            }
        };
        mTimer.schedule(mProgressAndTextTask, 0, 100);
    }


    //取消定时器
    private void cancelTimer(){
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
        if(mProgressAndTextTask != null){
            mProgressAndTextTask.cancel();
            mProgressAndTextTask = null;
        }
    }

    private SurfaceView surfaceView;
    /**
     * Added before the overlays so they draw above the video; its callback starts the first
     * playback.
     */
    private void createSurfaceView(){
        surfaceView = new SurfaceView(mContext);
        surfaceView.getHolder().addCallback(new SurfaceCallback());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        surfaceView.setLayoutParams(layoutParams);
        this.addView(surfaceView);
    }

    private RelativeLayout controllerWrapper;
    private RelativeLayout wifiControllerWrapper;
    private ImageView thumbView;
    private TextView curText;
    private TextView totalText;
    private ImageView playBtn;
    private ImageView volumebtn;
    private ImageView fullscreen;
    private SeekBar seekBar;
    private ProgressBar loadingBar;
    private RelativeLayout wifiTipWrapper;
    private TextView wifiTipText;
    private View wifiTipBtn;
    private View big_play_btn;

    private ImageView videochangeaudio;
    private ImageView videoback;

    private DanmuView danmuView;


    /**
     * Inflation order sets the stacking order: controller, watermark, Wi-Fi tip, then the title
     * layer; the resolution and speed panels are added later and sit on top.
     */
    private void createControllerView(){

        // Created once and reused across videos; release only stops it.
        if(danmuView == null) {
            danmuView = new DanmuView(this, mContext);
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        controllerWrapper = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.video_layout_normal, null);
        controllerWrapper.setLayoutParams(layoutParams);
        this.addView(controllerWrapper);

        RelativeLayout maskLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.video_mask_layout, null);
        maskLayout.setLayoutParams(layoutParams);
        this.addView(maskLayout);

        maskView = (ImageView) maskLayout.findViewById(R.id.mask_img);
        maskTextView = (TextView) maskLayout.findViewById(R.id.mask_text);

        wifiControllerWrapper = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.video_wifi_tip_layout, null);
        wifiControllerWrapper.setLayoutParams(layoutParams);
        this.addView(wifiControllerWrapper);

        wifiTipWrapper = (RelativeLayout)wifiControllerWrapper.findViewById(R.id.wifi_tip_wrapper);
        wifiTipBtn = wifiControllerWrapper.findViewById(R.id.wifi_tip_btn);
        wifiTipText = (TextView)wifiControllerWrapper.findViewById(R.id.wifi_tip);

        thumbView = (ImageView) controllerWrapper.findViewById(R.id.thumb);
        curText = (TextView) controllerWrapper.findViewById(R.id.current);
        totalText = (TextView) controllerWrapper.findViewById(R.id.total);
        playBtn = (ImageView) controllerWrapper.findViewById(R.id.start);
        fullscreen = (ImageView) controllerWrapper.findViewById(R.id.fullscreen);
        seekBar = (SeekBar) controllerWrapper.findViewById(R.id.progress);
        loadingBar = (ProgressBar) controllerWrapper.findViewById(R.id.loading);

        topLayou = (LinearLayout) controllerWrapper.findViewById(R.id.layout_top);
        ratioBtn = (TextView) controllerWrapper.findViewById(R.id.ratio_btn);
        speedBtn = (TextView) controllerWrapper.findViewById(R.id.speed);
        volumebtn = (ImageView) controllerWrapper.findViewById(R.id.volumebtn);

        big_play_btn = controllerWrapper.findViewById(R.id.big_play_btn);

        //播放或暂停按钮点击事件
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles through stateMachine so the button icon, big play button and host
                // callbacks follow the player.
                if(isPlaying()) {
                    stateMachine(PAUSE_STATE);
                }else {
                    stateMachine(PLAY_STATE);
                }
            }
        });

        big_play_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The big button can only resume; pausing is left to the small button.
                if(!isPlaying()) {
                    stateMachine(PLAY_STATE);
                }
            }
        });

        wifiTipBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接播放
                load();
                wifiTipDisplay(false);
            }
        });

        fullscreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Portrait videos toggle inside the app between the 16:9 or centered box and a
                // full-height box, reading the current mode from whether the height is
                // MATCH_PARENT; other videos ask the host to go fullscreen.
                if(isPorVideo){
                    Bitmap bitmap = null;
                    if(getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT){
                        if(isCenter){
                            VideoPlayerIJK.this.setLayoutParams(centerLayoutParams);
                        }else{
                            VideoPlayerIJK.this.setLayoutParams(normalLayoutParams);
                        }
                        porNormalSurface();
                        isPorFull = false;
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.video_enlarge);
                        fullscreen.setImageBitmap(bitmap);
                    }else {
                        VideoPlayerIJK.this.setLayoutParams(porVideoLayoutParams);
                        porFullSurface();
                        isPorFull = true;
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.video_enlarge_exit);
                        fullscreen.setImageBitmap(bitmap);
                    }
                }else {
                    if(progressListener != null){
                        progressListener.fullScreen();
                    }
                }
            }
        });

        volumebtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mMediaPlayer != null){
                    if(noVolume){
                        // Toggles between silent and the unmuted level that START_STATE also uses.
                        mMediaPlayer.setVolume(200, 200);
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.volume);
                        volumebtn.setImageBitmap(bitmap);
                    }else{
                        mMediaPlayer.setVolume(0, 0);
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.no_volume);
                        volumebtn.setImageBitmap(bitmap);
                    }
                    noVolume = !noVolume;
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Maps the 0 to 100 bar to milliseconds, e.g. 25 of a 200000 ms duration seeks to
                // 50000.
                long currentPosition = (long)(((float)seekBar.getProgress()/100) * getDuration());
                seekTo(currentPosition);
            }
        });

        controllerWrapper.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the touch still reach click handling; any touch shows the
                // controls and closes both panels.
                optionBtn(v);
                if(ratioView != null){
                    ratioView.setVisibility(GONE);
                }
                if(speedChoiceView != null){
                    speedChoiceView.setVisibility(GONE);
                }
                return false;
            }
        });
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches on the root close only the resolution panel; the speed panel is closed
                // by the controller's handler.
                optionBtn(v);
                if(ratioView != null){
                    ratioView.setVisibility(GONE);
                }
                return false;
            }
        });
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                optionBtn(v);
            }
        });

        ratioBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ratioView != null) {
                    ratioView.setVisibility(VISIBLE);
                }
            }
        });

        speedBtn.setOnClickListener(new CustomClickListener() {

            @Override
            protected void onSingleClick(View v) {

                // The first tap, while the bean's first-use flag is set, clears the flag and shows
                // the speed popup instead of the panel; later taps open the panel.
                if(videoInitBean.isFirstUse()){
                    videoInitBean.setFirstUse(false);
                    speedPopwindow = new SpeedPopwindow(mContext, ((Activity) mContext).getWindow().getDecorView());
                }else{
                    if(speedChoiceView != null) {
                        speedChoiceView.setVisibility(VISIBLE);
                    }
                }
            }

            @Override
            protected void onFastClick(View v) {

            }
        });

        //创建标题
        createVideoTitle();
    }

    /**
     * Adds the title bar last among the controller views; back and audio buttons first leave
     * portrait full-height mode by clicking fullscreen if it is on.
     */
    private void createVideoTitle(){

        View title = LayoutInflater.from(mContext).inflate(R.layout.video_title_layout, null);
        videochangeaudio = (ImageView) title.findViewById(R.id.video_change_audio);
        videoback = (ImageView) title.findViewById(R.id.video_back);

        videoback.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if(isPorFull) {
                    fullscreen.performClick();
                }else{
                    progressListener.videoBack();
                }
            }

            @Override
            protected void onFastClick(View v) {

            }
        });

        videochangeaudio.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if(isPorFull) {
                    fullscreen.performClick();
                }else{
                    progressListener.videoChangeAudio();
                }
            }

            @Override
            protected void onFastClick(View v) {

            }
        });

        this.addView(title);
    }

    /**
     * Unlike setLayout, this applies the parameters in any orientation and leaves isCourse
     * unchanged; true chooses the top layout and false the centered one.
     */
    public void videoDisplay(boolean flag){
        this.isCenter = !flag;
        if(flag){
            this.setLayoutParams(normalLayoutParams);
        }else{
            this.setLayoutParams(centerLayoutParams);
        }
    }

    /**
     * Posted to the UI queue; 0 marks the player inactive, pauses and hides it, 1 reactivates and
     * shows it, and any other value does nothing.
     */
    public void display(final int opt){
        post(new Runnable() {
            @Override
            public void run() {
                if(opt == 0){
                    activated = false;
                    stateMachine(PAUSE_STATE);
                    VideoPlayerIJK.this.setVisibility(GONE);
                }else if(opt == 1){
                    activated = true;
                    VideoPlayerIJK.this.setVisibility(VISIBLE);
                }
            }
        });
    }

    /**
     * Rebuilds the player, then sets the source, display and async prepare; a failure there
     * releases everything through RELEASE_STATE and skips the timer and loading UI.
     */
    private void load(){

        createPlayer();

        try {
            mMediaPlayer.setDataSource(mPath);
            // The surface must already exist, which the first path guarantees because load runs
            // only after createSurfaceView.
            mMediaPlayer.setDisplay(surfaceView.getHolder());
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            stateMachine(RELEASE_STATE);
            return;
        }

        startTimer();
        // start is called right after prepareAsync, and initState then shows the loading look
        // until a later state call switches it.
        start();
        initState();
    }

    /**
     * Finds the first video track with a format and sizes the surface from its width and height;
     * it returns early when there is no player, surface or such track.
     */
    private Runnable videoWHBusiness = new Runnable() {
        @Override
        public void run() {
            if(mMediaPlayer  == null || surfaceView == null){
                return;
            }
            ITrackInfo[] info = mMediaPlayer.getTrackInfo();
            if(info == null || info.length == 0){
                return;
            }
            ITrackInfo video = null;
            for(ITrackInfo track : info){
                if(video == null && track.getTrackType() == ITrackInfo.MEDIA_TRACK_TYPE_VIDEO && track.getFormat() != null){
                    video = track;
                }
            }
            if(video == null){
                return;
            }
            int width = video.getFormat().getInteger("width");
            int height = video.getFormat().getInteger("height");
            // Portrait videos get a narrowed centered surface, and landscape ones fill the view
            // through porFullSurface.
            if(width < height){
                isPorVideo = true;
                //竖向视频尺寸
                int porWidth = 0;
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                    // In landscape the width fits the screen height, e.g. 720x1280 on a 1080 px
                    // high screen gives 0.5625 * 1080 = 607 px.
                    porWidth = (int) (((float) width / height) * PhoneUtils.getScreenHeight(mContext));
                }else{
                    // In portrait the width fits the 3:5 box height, e.g. 720x1280 on a 1080 px
                    // wide screen gives 0.5625 * 1080 * 3 / 5 = 364 px.
                    porWidth = (int) (((float) width / height) * PhoneUtils.getScreenWidth(mContext) * 3 / 5);
                }
                porVideoWidth = porWidth;
                porNormalSurface();
            }else{
                isPorVideo = false;
                porFullSurface();
            }
        }
    };

    /**
     * Posted so the new parameters apply on the UI thread after any pending layout change; the
     * surface fills this view.
     */
    private void porFullSurface(){
        post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                surfaceView.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Posted like porFullSurface; centers a surface porVideoWidth wide at full height, which is 0
     * until a portrait video has been measured.
     */
    private void porNormalSurface(){
        post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(porVideoWidth, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                surfaceView.setLayoutParams(layoutParams);
            }
        });

    }

    /**
     * Any previous player is stopped, detached and released before the new one replaces it, so
     * only one native player is live at a time.
     */
    private void createPlayer(){

        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.setDisplay(null);
            mMediaPlayer.release();
        }

        IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();

        // The log level is set through a static call, so it applies to the native library rather
        // than to this instance alone.
        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_DEBUG);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 5);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,"reconnect",1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);//精准跳转
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 0);
        // "1.5x" becomes "1.5f", which parses to 1.5; a speed change therefore takes effect only
        // through a rebuilt player.
        ijkMediaPlayer.setSpeed(Float.parseFloat(initSpeed.replace("x", "f")));

        mMediaPlayer = ijkMediaPlayer;



        if(listener != null){
            mMediaPlayer.setOnPreparedListener(listener);
            mMediaPlayer.setOnInfoListener(listener);
            mMediaPlayer.setOnSeekCompleteListener(listener);
            mMediaPlayer.setOnBufferingUpdateListener(listener);
            mMediaPlayer.setOnErrorListener(listener);
            mMediaPlayer.setOnCompletionListener(listener);
            mMediaPlayer.setOnVideoSizeChangedListener(listener);
            mMediaPlayer.setOnTimedTextListener(listener);
        }
    }

    /**
     * surfaceChanged starts the first playback when no player exists and nothing was released;
     * otherwise it reattaches a recreated surface to the existing player.
     */
    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if(mMediaPlayer == null && !isReleased){

                dispatchPlay();

            }else if(mMediaPlayer != null){
                mMediaPlayer.setDisplay(surfaceView.getHolder());
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

        }
    }

    protected void start() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();

        }
    }

    /**
     * Milliseconds to return to after a reload; it is set by the speed and resolution panels or
     * setLastPos, read by START_STATE and zeroed by release.
     */
    private long lastPos;

    /**
     * Resets speed, drops the speed panel and stops danmaku on every call; the player release, the
     * isReleased flag, the lastPos reset and the timer stop happen only when a player exists.
     */
    public void release(){
        this.activated = true;
        FileEncryptUtils.encryptOption(mContext, mPath);
        initSpeed = speedDatas[0];
        if(speedChoiceView != null){
            this.removeView(speedChoiceView);
            speedChoiceView = null;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            isReleased = true;
            lastPos = 0;
            cancelTimer();
        }
        if(danmuView != null) {
            danmuView.stop();
        }

    }

    protected void pause() {
        if (null != mMediaPlayer) {
            mMediaPlayer.pause();
        }
    }

    protected void stop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
    }

    protected void reset() {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
        }

    }

    protected boolean isPlaying() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.isPlaying();
        } else {
            return false;
        }
    }

    /**
     * Returns 0 without a player, which the progress task shows as 00:00.
     */
    public long getDuration() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getDuration();
        }else {
            return 0;
        }
    }

    public long getCurrentPosition() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getCurrentPosition();
        }else {
            return 0;
        }
    }

    /**
     * Central switch for controller looks; several branches also call into the player and the host
     * listener.
     */
    public void stateMachine(int state){
        switch (state){
            case PAUSE_STATE:
                pauseState();
                break;
            case PLAY_STATE:
                playState();
                break;
            case PREPARE_STATE:
                prepareState();
                break;
            case COMPLETE_STATE:
                // Shows the complete look only when a listener is set; a portrait video in
                // full-height mode is first put back into its normal box on the UI queue.
                isComplete = true;
                pauseState();
                if(progressListener != null){
                    thumbView.setVisibility(VISIBLE);
                    if(isPorVideo && isPorFull){
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if(isCenter){
                                    VideoPlayerIJK.this.setLayoutParams(centerLayoutParams);
                                }else{
                                    VideoPlayerIJK.this.setLayoutParams(normalLayoutParams);
                                }
                                porNormalSurface();
                                isPorFull = false;
                                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.video_enlarge);
                                fullscreen.setImageBitmap(bitmap);
                            }
                        });
                    }
                    progressListener.onComplete();
                }
                break;
            case START_STATE:
                // An inactive view pauses instead; otherwise it shows the play look, measures the
                // video, and after 500 ms restores the position and sound.
                if(!activated){
                    pause();
                    return;
                }
                playState();
                post(videoWHBusiness);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(lastPos > 0){
                            // Positions within 3 s of the end restart from 0, e.g. 118500 of
                            // 120000 ms seeks to 0, while 60000 seeks to 60000; lastPos is kept,
                            // so later starts seek again.
                            if(getDuration() - lastPos < 3 * 1000){
                                seekTo(0);
                            }else{
                                seekTo(lastPos);
                            }
                        }
                        if(progressListener != null){
                            progressListener.onStart();
                        }

                        if(mMediaPlayer != null){
                            // Each start ends unmuted and the icon is reset, whatever the mute
                            // button showed before.
                            mMediaPlayer.setVolume(200, 200);
                            noVolume = false;
                        }

                        if(volumebtn != null){
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.volume);
                            volumebtn.setImageBitmap(bitmap);
                        }
                    }
                }, 500);
                break;
            case RELEASE_STATE:
                release();
                // Before the controller exists, only the release runs; afterwards the thumbnail is
                // shown and the surface is blanked and hidden.
                if(thumbView == null) return;
                thumbView.setVisibility(VISIBLE);
                clearScreen();
                break;
            default:break;
        }
    }

    /**
     * true pauses and hides the whole view, and false only shows it again without resuming.
     */
    public void wifiTip(boolean isWifi){

        if(isWifi){
            pauseState();
            this.setVisibility(GONE);
        }else{
            this.setVisibility(VISIBLE);
        }
    }

    /**
     * Loading look: thumbnail and spinner shown, bottom bar and both play buttons hidden, then the
     * host is told.
     */
    protected void prepareState(){
        thumbView.setVisibility(VISIBLE);
        loadingBar.setVisibility(VISIBLE);
        controllerWrapper.findViewById(R.id.layout_bottom).setVisibility(INVISIBLE);
        playBtn.setVisibility(INVISIBLE);
        big_play_btn.setVisibility(INVISIBLE);
        if(progressListener != null){
            progressListener.onPrepare();
        }
    }

    /**
     * Clears the loading look; optionBtn works only after this, because it ignores touches while
     * the spinner shows.
     */
    protected void preparedState(){
         thumbView.setVisibility(INVISIBLE);
        loadingBar.setVisibility(INVISIBLE);
        controllerWrapper.findViewById(R.id.layout_bottom).setVisibility(VISIBLE);
        playBtn.setVisibility(VISIBLE);
    }

    /**
     * Same loading look as prepareState, posted to the UI thread with exceptions swallowed and
     * without notifying the host.
     */
    protected void initState(){
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    thumbView.setVisibility(VISIBLE);
                    loadingBar.setVisibility(VISIBLE);
                    controllerWrapper.findViewById(R.id.layout_bottom).setVisibility(INVISIBLE);
                    playBtn.setVisibility(INVISIBLE);
                    big_play_btn.setVisibility(INVISIBLE);
                }catch (Exception e){}
            }
        });
    }

    /**
     * Shows controls through optionBtn, so they auto-hide after 6 s of playback.
     */
    protected void playState(){
        isComplete = false;
        preparedState();
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.video_pause);
        playBtn.setImageBitmap(bitmap);
        big_play_btn.setVisibility(INVISIBLE);
        start();

        optionBtn(VideoPlayerIJK.this);
        if(progressListener != null) {
            progressListener.onPlay();
        }
    }

    /**
     * Keeps the controller visible and cancels the pending auto-hide, so the bar stays on screen
     * while paused.
     */
    protected void pauseState(){
        preparedState();
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.video_play);
        playBtn.setImageBitmap(bitmap);
        big_play_btn.setVisibility(VISIBLE);
        pause();
        if(!controllerWrapper.isShown()){
            controllerWrapper.setVisibility(VISIBLE);
        }
        if(timeRun != null){
            this.removeCallbacks(timeRun);
        }
        if(progressListener != null) {
            progressListener.onPause();
        }
    }

    public void seekTo(long position) {
        if(mMediaPlayer != null) {
            mMediaPlayer.seekTo(position);
        }

    }

    /**
     * Formats milliseconds as [hh:]mm:ss, dropping the hour when it is 0; e.g. 3725000 gives
     * 01:02:05, and 65000 gives 01:05.
     */
    private String timerTranser(float mss) {

        int countSecond = (int) (mss / 1000);

        int hour = countSecond / 3600;
        int minute = countSecond % 3600 / 60;
        int second = countSecond % 3600 % 60;

        StringBuilder stringBuilder = new StringBuilder();

        if (hour < 10) {
            if (hour > 0) {
                stringBuilder.append("0" + hour + ":");
            }
        } else {
            stringBuilder.append(hour + ":");
        }
        if (minute < 10) {
            stringBuilder.append("0" + minute + ":");
        } else {
            stringBuilder.append(minute + ":");
        }
        if (second < 10) {
            stringBuilder.append("0" + second);
        } else {
            stringBuilder.append(second);
        }
        return stringBuilder.toString();
    }

    /**
     * Position from the previous timer tick, used to stop the elapsed label from changing unless
     * playback moved forward.
     */
    private float lastProgress = 0;

    /**
     * Ignored while the spinner shows; otherwise it shows the bottom bar, closes the resolution
     * panel and restarts a 6 s hide timer on the touched view.
     */
    private void optionBtn(View v){

        if(loadingBar.getVisibility() == VISIBLE) return;

        controllerWrapper.setVisibility(VISIBLE);
        controllerWrapper.findViewById(R.id.layout_bottom).setVisibility(VISIBLE);
        if(ratioView != null){
            ratioView.setVisibility(GONE);
        }

        if(timeRun != null){
            v.removeCallbacks(timeRun);
        }
        timeRun = new Runnable() {
            @Override
            public void run() {
                controllerWrapper.findViewById(R.id.layout_bottom).setVisibility(INVISIBLE);
            }
        };
        v.postDelayed(timeRun, 6000);
    }

    /**
     * After rotation the screen width changes, so the panel's half-width and left margin are
     * recomputed; the speed panel gets the same treatment below.
     */
    private void ratioViewResize(){
        if(ratioView == null) return;

        FrameLayout.LayoutParams ratioViewLayoutParams = (FrameLayout.LayoutParams) ratioView.getLayoutParams();
        ratioViewLayoutParams.width = PhoneUtils.getScreenWidth(mContext) / 2;
        ratioViewLayoutParams.leftMargin = PhoneUtils.getScreenWidth(mContext) / 2;
        ratioView.setLayoutParams(ratioViewLayoutParams);
    }

    private void speedViewResize(){
        if(speedChoiceView == null) return;

        FrameLayout.LayoutParams speedChoiceViewParams = (FrameLayout.LayoutParams) speedChoiceView.getLayoutParams();
        speedChoiceViewParams.width = PhoneUtils.getScreenWidth(mContext) / 2;
        speedChoiceViewParams.leftMargin = PhoneUtils.getScreenWidth(mContext) / 2;
        speedChoiceView.setLayoutParams(speedChoiceViewParams);
    }

    private TextView speedBtn;

    private ImageView maskView;

    /**
     * Final result: portrait course mode shows back, and audio only when the bean has audio;
     * portrait non-course hides both; landscape shows back and hides audio.
     */
    private void videoTitleView(boolean isPor){

        if(videoInitBean == null) return;

        videoback.setVisibility(GONE);
        videochangeaudio.setVisibility(GONE);

        if(videoInitBean.isCourseRouteFlag()){
            //课程模式
            videoback.setVisibility(VISIBLE);
            videochangeaudio.setVisibility(GONE);
            if(videoInitBean.isContainAudio() && isPor){
                videochangeaudio.setVisibility(VISIBLE);
            }
        }

        if(isPor){
            if(videoInitBean.isCourseRouteFlag()){
                //课程模式
                videoback.setVisibility(VISIBLE);
                if(videoInitBean.isContainAudio()){
                    videochangeaudio.setVisibility(VISIBLE);
                }else{
                    videochangeaudio.setVisibility(GONE);
                }
            }else{
                //非课程模式
                videoback.setVisibility(GONE);
                videochangeaudio.setVisibility(GONE);
            }
        }else{
            videoback.setVisibility(VISIBLE);
            videochangeaudio.setVisibility(GONE);
        }
    }

    private TextView maskTextView;

    /**
     * Applies the landscape or portrait box and window mode, then refreshes titles and panel sizes
     * and re-measures the video for the new screen.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // ORIENTATION_LANDSCAPE makes the view fill its parent, and every other orientation
        // returns to the centered or normal box.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //切换为横屏
            this.setLayoutParams(landLayoutParams);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.video_enlarge_exit);
            fullscreen.setImageBitmap(bitmap);
            fullScreen((Activity) mContext);
        } else {
            //切换为竖屏
            if(isCenter){
                this.setLayoutParams(centerLayoutParams);
            }else{
                this.setLayoutParams(normalLayoutParams);
            }
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.video_enlarge);
            fullscreen.setImageBitmap(bitmap);
            smallScreen((Activity)mContext);
        }
        videoTitleView(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
        ratioViewResize();
        speedViewResize();
        post(videoWHBusiness);
    }

    /**
     * Does nothing before the controller exists; it sets the fullscreen window flag, and for http
     * paths in course mode it also shows the resolution button and shows speed only when TIME_PLAY
     * equals "1".
     */
    protected void fullScreen(Activity activity){
        if(ratioBtn != null) {
            ((Activity) mContext).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if(!mPath.startsWith("http")) return;
            if(!isCourse) return;
            ratioBtn.setVisibility(VISIBLE);
            if("1".equals(videoInitBean.getOptions().getCourseRule().getProcessRule().getTIME_PLAY())) {
                speedBtn.setVisibility(VISIBLE);
            }else{
                speedBtn.setVisibility(GONE);
            }

        }
    }

    /**
     * Hides both option buttons, both panels and the speed popup, then leaves fullscreen and
     * reapplies immersive status-bar styling.
     */
    protected void smallScreen(Activity activity){
        if(ratioBtn != null) {
            ratioBtn.setVisibility(GONE);
            speedBtn.setVisibility(GONE);
        }
        if(ratioView != null) {
            ratioView.setVisibility(GONE);
        }
        if(speedChoiceView != null) {
            speedChoiceView.setVisibility(GONE);
        }

        if(speedPopwindow != null){
            speedPopwindow.dismiss();
        }

        ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        PhoneUtils.immersive((Activity) mContext);
        PhoneUtils.setMiuiStatusBarDarkMode((Activity) mContext, true, "#ffffff");
    }

    /**
     * lockCanvas returns null when the surface is not ready, in which case only the hide runs;
     * setLayout makes the surface visible again.
     */
    private void clearScreen(){

        if(surfaceView == null) return;

        Canvas canvas = surfaceView.getHolder().lockCanvas(null);  //先锁定当前surfaceView的画布
        if (canvas != null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            surfaceView.getHolder().unlockCanvasAndPost(canvas);//执行清空画布
        }
        surfaceView.setVisibility(GONE);
    }

    /**
     * Lets the host set a resume position, which START_STATE seeks to on the next start.
     */
    public void setLastPos(long lastPos) {
        this.lastPos = lastPos;
    }
}
