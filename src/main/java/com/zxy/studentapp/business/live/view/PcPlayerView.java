package com.zxy.studentapp.business.live.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alritec.commonlib.utils.DisplayUtils;
import com.alritec.commonlib.utils.PhoneUtils;
import com.alritec.commonlib.utils.ToastUtils;
import com.alritec.commonlib.utils.WindowManagerUtils;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.squareup.picasso.Picasso;
import com.veldetra.utils.LivePlugin;
import com.zxy.gensee.utils.InflaterUtils;
import com.zxy.gensee.utils.ResourceUtils;
import com.zxy.studentapp.R;
import com.zxy.studentapp.business.live.bean.GenseeDetailBean;
import com.zxy.studentapp.business.live.bean.GenssInitBean;
import com.zxy.studentapp.business.live.controller.PcLiveOptionInter;
import com.zxy.studentapp.business.live.impl.VodController;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

// 直播/点播的原生播放层, 盖在页面上: 上为视频区, 下为文档区; 返回、举手、关闭视频、全屏按钮, 点播时加进度条
public class PcPlayerView implements View.OnClickListener {
    private static final int DOC_TOP_MARGIN = 50;
    private static final int VIDEO_TOP_MARGIN = 70;
    private final Activity mActivity;
    private final LivePlugin mLivePlugin;
    private RelativeLayout playerBaseView, bigArea, smallArea;
    private ImageView bgImg, backView, collectView, handupImg, fullImg;
    private LinearLayout liveConView;
    private LiveVideoView liveVideoWrapper;
    private LiveDocView liveDocWrapper;
    private GSVideoView videoView;
    private GSDocViewGx docView;
    private RelativeLayout.LayoutParams bigNormalLayoutParams, vodVideoLayoutParams;
    private PcLiveOptionInter mPcLiveOptionInter;
    private VodController mVodController;
    private View vodConView;
    private SeekBar vodSeekbar;
    private TextView vodCurText, vodTotalText;
    private ImageView vodFullView, vodStartView;
    private Runnable timeRun;
    private boolean tabIndex = true, origin, local = true, handup, isVodDocDis, isVod;
    public boolean vodIsPlaying, vodPauseByScreen;

    public interface SeekListener {
        void onSeek(SeekBar seekBar);
    }

    public PcPlayerView(Activity activity, LivePlugin livePlugin) {
        mActivity = activity;
        mLivePlugin = livePlugin;
    }

    public void initView() {
        playerBaseView = (RelativeLayout) InflaterUtils.inflater(mActivity, R.layout.live_player_layout);
        mActivity.addContentView(playerBaseView, new ViewGroup.LayoutParams(MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bgImg = playerBaseView.findViewById(R.id.live_bg_img);
        bigArea = playerBaseView.findViewById(R.id.live_big_area);
        smallArea = playerBaseView.findViewById(R.id.live_small_area);
        backView = playerBaseView.findViewById(R.id.live_back);
        collectView = playerBaseView.findViewById(R.id.live_collect);
        handupImg = playerBaseView.findViewById(R.id.handup);
        fullImg = playerBaseView.findViewById(R.id.full_screen);
        liveConView = playerBaseView.findViewById(R.id.live_con_wrapper);
        int screenWidth = PhoneUtils.getScreenWidth(mActivity);
        bigNormalLayoutParams = new RelativeLayout.LayoutParams(MATCH_PARENT, screenWidth / 5 * 3);
        bigNormalLayoutParams.topMargin = DisplayUtils.dip2px(mActivity, VIDEO_TOP_MARGIN);
        bigArea.setLayoutParams(bigNormalLayoutParams);
        bgImg.setLayoutParams(bigNormalLayoutParams);
        RelativeLayout.LayoutParams docLayoutParams = new RelativeLayout.LayoutParams(MATCH_PARENT, (int) (screenWidth * 0.8));
        docLayoutParams.addRule(RelativeLayout.BELOW, R.id.live_big_area);
        docLayoutParams.topMargin = DisplayUtils.dip2px(mActivity, DOC_TOP_MARGIN);
        smallArea.setLayoutParams(docLayoutParams);
        vodVideoLayoutParams = new RelativeLayout.LayoutParams(MATCH_PARENT, screenWidth / 5 * 3);
        vodVideoLayoutParams.topMargin = DisplayUtils.dip2px(mActivity, 64);

        liveVideoWrapper = new LiveVideoView(mActivity);
        videoView = liveVideoWrapper.getRtVedio();
        videoView.setRenderMode(GSVideoView.RenderMode.RM_FILL_XY);
        liveDocWrapper = new LiveDocView(mActivity);
        docView = liveDocWrapper.getmGsDocView();
        docView.setBackgroundColor(0xfff3f3f3);
        docView.showAdaptViewWidthAlignTop();

        backView.setOnClickListener(this);
        handupImg.setOnClickListener(this);
        fullImg.setOnClickListener(this);
        playerBaseView.findViewById(R.id.cancel_screen).setOnClickListener(this);
    }

    // 直播开始: 放入视频和文档区, 按钮复位
    public void start(PcLiveOptionInter pcLiveOptionInter) {
        mPcLiveOptionInter = pcLiveOptionInter;
        addGenseeView();
        mActivity.runOnUiThread(() -> {
            tabIndex = true;
            local = true;
            handupImage(false);
            videoDispayRule(false);
        });
    }

    // 直播封面
    public void start(GenssInitBean genssInitBean, GenseeDetailBean genseeDetailBean) {
        mActivity.runOnUiThread(() -> {
            liveConView.setVisibility(View.VISIBLE);
            Picasso.with(mActivity)
                    .load(genssInitBean.getBaseUrl() + genseeDetailBean.getCoverPath())
                    .placeholder(R.drawable.live_video_bg)
                    .error(R.drawable.live_video_bg)
                    .into(bgImg);
        });
    }

    public GSVideoView getVideoView() {
        return videoView;
    }

    public GSDocViewGx getDocView() {
        return docView;
    }

    public View getPlayerBaseView() {
        return playerBaseView;
    }

    public void showPlayer() {
        mActivity.runOnUiThread(() -> playerBaseView.setVisibility(View.VISIBLE));
    }

    public void hidePlayer() {
        mActivity.runOnUiThread(() -> {
            playerBaseView.setVisibility(View.INVISIBLE);
            smallArea.setVisibility(View.INVISIBLE);
            videoDispayRule(false);
            videoView.renderDefault();
        });
    }

    // 文档区盖住页面时, 页面的提示由原生显示
    public void toast(String msg) {
        mActivity.runOnUiThread(() -> {
            if (smallArea.getVisibility() == View.VISIBLE) ToastUtils.show(mActivity, msg);
        });
    }

    public void getCollect(boolean isCollect) {
        mActivity.runOnUiThread(() -> collectView.setImageResource(isCollect ? R.drawable.collected : R.drawable.live_collect));
    }

    public void handupImage(boolean isHandup) {
        handup = isHandup;
        handupImg.setImageResource(isHandup ? R.drawable.gensee_handdown : R.drawable.gensee_handup);
    }

    // 底部 tab 切换: tabMove 为 true 时文档区隐藏
    public void optionDoc(boolean tabMove, boolean docsEmpty) {
        tabIndex = tabMove;
        optionDocVisible(tabMove, docsEmpty);
    }

    public void showDoc(boolean docIsEmpty) {
        if (!tabIndex) optionDocVisible(false, docIsEmpty);
    }

    // 没有文档时隐藏文档区
    public void hideDoc(boolean docIsEmpty) {
        if (docIsEmpty) optionDocVisible(true, true);
    }

    private void optionDocVisible(boolean hide, boolean docsEmpty) {
        mActivity.runOnUiThread(() -> {
            if (hide) {
                smallArea.setVisibility(View.INVISIBLE);
            } else if (!docsEmpty || isVodDocDis) {
                smallArea.setVisibility(View.VISIBLE);
            }
        });
    }

    public void cameraLive(boolean open) {
        mActivity.runOnUiThread(() -> videoDispayRule(open));
    }

    // 有视频推送且用户没有关闭视频时显示视频
    private void videoDispayRule(boolean origin) {
        this.origin = origin;
        bigArea.setVisibility(View.VISIBLE);
        videoView.setVisibility(origin && local ? View.VISIBLE : View.INVISIBLE);
    }

    public void refreshUI() {
        videoView.renderDefault();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        bigArea.setLayoutParams(landscape ? new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT) : bigNormalLayoutParams);
        bgImg.setLayoutParams(landscape ? new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT) : bigNormalLayoutParams);
        if (landscape) {
            WindowManagerUtils.fullScreen(mActivity);
        } else {
            WindowManagerUtils.smallScreen(mActivity);
        }
        fullImg.setImageResource(landscape ? R.drawable.gensee_exit_full : R.drawable.gensee_full);
        backView.setVisibility(landscape ? View.VISIBLE : View.INVISIBLE);
        if (vodConView != null) {
            vodFullView.setImageBitmap(BitmapFactory.decodeResource(mActivity.getResources(), landscape ? R.drawable.vod_video_enlarge_exit : R.drawable.vod_video_enlarge));
            vodConView.setLayoutParams(landscape ? new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT) : vodVideoLayoutParams);
        }
    }

    private void optionFullScreen() {
        boolean portrait = mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        mActivity.setRequestedOrientation(portrait ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.live_back:
                if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    optionFullScreen();
                } else {
                    mLivePlugin.sendMessageToJS("5", "");
                }
                break;
            case R.id.cancel_screen:
                local = !local;
                videoDispayRule(origin);
                break;
            case R.id.full_screen:
                optionFullScreen();
                break;
            case R.id.handup:
                if (handup) {
                    mPcLiveOptionInter.roomHanddown();
                } else {
                    mPcLiveOptionInter.roomHandup();
                }
                break;
        }
    }

    //点播

    public void addGenseeView() {
        mActivity.runOnUiThread(() -> {
            bigArea.removeAllViews();
            int height = DisplayUtils.dip2px(mActivity, ResourceUtils.getDimens(mActivity, R.dimen.live_player_height));
            bigArea.addView(liveVideoWrapper, new RelativeLayout.LayoutParams(MATCH_PARENT, height));
            smallArea.removeAllViews();
            smallArea.addView(liveDocWrapper, new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        });
    }

    public void setVodController(VodController vodController) {
        mVodController = vodController;
    }

    // 点播控制条: 播放/暂停, 进度条, 全屏; 点视频区显示控制条
    public void initVodControllerView(SeekListener seekListener) {
        mActivity.runOnUiThread(() -> {
            isVod = true;
            playerBaseView.setVisibility(View.VISIBLE);
            bigArea.setVisibility(View.VISIBLE);
            if (vodConView == null) {
                vodConView = InflaterUtils.inflater(mActivity, R.layout.vod_video_controller_layout);
                playerBaseView.addView(vodConView, vodVideoLayoutParams);
            }
            vodSeekbar = vodConView.findViewById(R.id.vod_progress);
            vodCurText = vodConView.findViewById(R.id.vod_current);
            vodTotalText = vodConView.findViewById(R.id.vod_total);
            vodFullView = vodConView.findViewById(R.id.vod_fullscreen);
            vodStartView = vodConView.findViewById(R.id.vod_start);
            bigArea.setOnClickListener(v -> optionBtn(playerBaseView));
            vodStartView.setOnClickListener(v -> mVodController.pauseOrResume(vodIsPlaying));
            vodFullView.setOnClickListener(v -> optionFullScreen());
            vodSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    seekListener.onSeek(seekBar);
                }
            });
            liveConView.setVisibility(View.GONE);
        });
    }

    public void releaseVod() {
        mActivity.runOnUiThread(() -> {
            if (vodConView != null) playerBaseView.removeView(vodConView);
            vodConView = null;
            bigArea.setOnClickListener(null);
            isVodDocDis = false;
            isVod = false;
            vodIsPlaying = false;
        });
    }

    public void vodSeekTo(int currentPosition) {
        mActivity.runOnUiThread(() -> {
            if (vodConView == null) return;
            float duration = mVodController.getDuration();
            vodSeekbar.setProgress(duration > 0 ? (int) (currentPosition / duration * 100) : 0);
            vodCurText.setText(timerTranser(currentPosition));
            vodTotalText.setText(timerTranser(duration));
        });
    }

    private String timerTranser(float t) {
        int total = (int) (t / 1000.0f);
        return String.format("%02d:%02d:%02d", total / 3600, total % 3600 / 60, total % 60);
    }

    public void vodPause() {
        mActivity.runOnUiThread(() -> {
            if (vodConView == null) return;
            vodIsPlaying = false;
            vodStartView.setImageBitmap(BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.vod_video_play_normal));
            showBtn(playerBaseView);
        });
    }

    public void vodPlaying() {
        mActivity.runOnUiThread(() -> {
            if (vodConView == null) return;
            vodIsPlaying = true;
            vodStartView.setImageBitmap(BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.vod_video_pause_normal));
            optionBtn(playerBaseView);
        });
    }

    // 显示控制条, 6 秒后自动隐藏
    private void optionBtn(View v) {
        if (!isVod) return;
        showBtn(v);
        timeRun = () -> {
            if (vodConView != null) vodConView.setVisibility(View.INVISIBLE);
        };
        v.postDelayed(timeRun, 6000);
    }

    // 显示控制条并取消自动隐藏
    private void showBtn(View v) {
        vodConView.setVisibility(View.VISIBLE);
        if (timeRun != null) v.removeCallbacks(timeRun);
    }

    public void isVodDocDisplay(boolean isDisplay) {
        isVodDocDis = isDisplay;
    }

    public void videoStart() {
        mActivity.runOnUiThread(() -> videoView.setVisibility(View.VISIBLE));
    }
}
