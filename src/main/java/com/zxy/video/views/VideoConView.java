package com.zxy.video.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alritec.commonlib.utils.DisplayUtils;
import com.alritec.commonlib.view.CustomClickListener;
import com.squareup.picasso.Picasso;
import com.zxy.videolib.R;

import java.util.Locale;

// 视频控制层: 播放/暂停、进度、音量、全屏、倍速、清晰度按钮和水印
public class VideoConView {
    private final Context context;
    private final RelativeLayout controllerWrapper;
    private final RelativeLayout maskLayout;
    private final ImageView thumb, playBtn, fullscreen, volumebtn, maskImg;
    private final TextView curText, totalText, ratioBtn, speedBtn, maskText;
    private final SeekBar seekBar;
    private final View loadingBar, bigPlayBtn, layoutBottom;

    public VideoConView(VideoView videoView, Context context) {
        this.context = context;
        controllerWrapper = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.video_layout_normal, null);
        maskLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.video_mask_layout, null);
        thumb = controllerWrapper.findViewById(R.id.thumb);
        playBtn = controllerWrapper.findViewById(R.id.start);
        fullscreen = controllerWrapper.findViewById(R.id.fullscreen);
        volumebtn = controllerWrapper.findViewById(R.id.volumebtn);
        curText = controllerWrapper.findViewById(R.id.current);
        totalText = controllerWrapper.findViewById(R.id.total);
        ratioBtn = controllerWrapper.findViewById(R.id.ratio_btn);
        speedBtn = controllerWrapper.findViewById(R.id.speed);
        seekBar = controllerWrapper.findViewById(R.id.progress);
        loadingBar = controllerWrapper.findViewById(R.id.loading);
        bigPlayBtn = controllerWrapper.findViewById(R.id.big_play_btn);
        layoutBottom = controllerWrapper.findViewById(R.id.layout_bottom);
        maskImg = maskLayout.findViewById(R.id.mask_img);
        maskText = maskLayout.findViewById(R.id.mask_text);
    }

    public void init(VideoView videoView) {
        videoView.addView(controllerWrapper, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoView.addView(maskLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        playBtn.setOnClickListener(v -> videoView.onPlayBtn());
        bigPlayBtn.setOnClickListener(v -> videoView.onBigPlayBtn());
        fullscreen.setOnClickListener(v -> videoView.onFullBtn());
        volumebtn.setOnClickListener(v -> videoView.onVolumeBtn());
        ratioBtn.setOnClickListener(v -> videoView.onRatioBtn());
        speedBtn.setOnClickListener(single(videoView::onSpeedBtn));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                videoView.onSeekTo();
                videoView.progressflush();
            }
        });
        controllerWrapper.setOnTouchListener(new VideoGestureListener(context, videoView));
    }

    // 防止快速重复点击
    static View.OnClickListener single(Runnable action) {
        return new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                action.run();
            }

            @Override
            protected void onFastClick(View v) {
            }
        };
    }

    public void setSpeedText(String speed) {
        speedBtn.setText(speed);
    }

    public TextView getSpeedBtn() {
        return speedBtn;
    }

    public TextView getRatioBtn() {
        return ratioBtn;
    }

    public ImageView getFullscreen() {
        return fullscreen;
    }

    public View getThumbView() {
        return thumb;
    }

    public View getLoadingBar() {
        return loadingBar;
    }

    public ViewGroup getControllerWrapper() {
        return controllerWrapper;
    }

    public int getProgress() {
        return seekBar.getProgress();
    }

    // 时长、当前位置为毫秒; 播放完成时进度为满
    public void setProgress(float duration, float position, boolean isComplete) {
        if (isComplete) {
            position = duration;
        }
        seekBar.setProgress(duration > 0 ? (int) (position / duration * 100) : 0);
        curText.setText(timeText(position));
        totalText.setText(timeText(duration));
    }

    public void resetProgress() {
        seekBar.setProgress(0);
        curText.setText(timeText(0));
    }

    private static String timeText(float ms) {
        int s = (int) (ms / 1000);
        return s >= 3600 ? String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60)
                : String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    public void initState() {
        prepareState();
    }

    public void prepareState() {
        thumb.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.VISIBLE);
        layoutBottom.setVisibility(View.INVISIBLE);
        playBtn.setVisibility(View.INVISIBLE);
        bigPlayBtn.setVisibility(View.INVISIBLE);
    }

    public void preparedState() {
        thumb.setVisibility(View.INVISIBLE);
        loadingBar.setVisibility(View.INVISIBLE);
        layoutBottom.setVisibility(View.VISIBLE);
        playBtn.setVisibility(View.VISIBLE);
    }

    public void playState() {
        playBtn.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.video_pause));
        bigPlayBtn.setVisibility(View.INVISIBLE);
    }

    public void pauseState() {
        playBtn.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.video_play));
        bigPlayBtn.setVisibility(View.VISIBLE);
        controllerWrapper.setVisibility(View.VISIBLE);
    }

    public void releaseState() {
        thumb.setVisibility(View.VISIBLE);
    }

    // 封面图
    public void statImgState(int visibility, String cover) {
        thumb.setVisibility(visibility);
        if (!TextUtils.isEmpty(cover)) {
            Picasso.with(context).load(cover).into(thumb);
        }
    }

    public void setDefaultVolumebtnBitmap() {
        setVolumeImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.volume));
    }

    public void setVolumeImageBitmap(Bitmap bitmap) {
        volumebtn.setImageBitmap(bitmap);
    }

    // 图片水印: 长边 70dp, 透明度 0-100
    public void setMaskBitmap(Bitmap bitmap, float alpha) {
        if (bitmap != null) {
            float width = bitmap.getWidth();
            float height = bitmap.getHeight();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) maskImg.getLayoutParams();
            params.width = DisplayUtils.dip2px(context, width > height ? 70 : width / height * 70);
            params.height = DisplayUtils.dip2px(context, width > height ? height / width * 70 : 70);
            maskImg.setLayoutParams(params);
            maskImg.setImageBitmap(bitmap);
            maskImg.setAlpha(alpha / 100);
        }
        maskImg.setVisibility(bitmap != null ? View.VISIBLE : View.INVISIBLE);
        maskText.setVisibility(View.INVISIBLE);
    }

    public void setMaskText(String text, float alpha) {
        maskText.setText(text);
        maskText.setAlpha(alpha / 100);
        maskText.setVisibility(TextUtils.isEmpty(text) ? View.INVISIBLE : View.VISIBLE);
        maskImg.setVisibility(View.INVISIBLE);
    }
}
