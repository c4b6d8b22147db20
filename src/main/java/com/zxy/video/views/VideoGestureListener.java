package com.zxy.video.views;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

// 视频上的手势: 左侧上下滑调亮度, 右侧上下滑调音量, 左右滑调进度(滑出视频取消), 长按右侧倍速/左侧快退,
// 双击播放暂停, 双指缩放画面
public class VideoGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
    private static final int NONE = 0, VERTICAL = 1, HORIZONTAL = 2;
    private final VideoView videoView;
    private final GestureDetector detector;
    private final ScaleGestureDetector scaleDetector;
    private int mode;
    private boolean left;
    private boolean quit;

    public VideoGestureListener(Context context, VideoView videoView) {
        this.videoView = videoView;
        detector = new GestureDetector(context, this);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                videoView.zoomScreen(d.getScaleFactor() > 1);
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        videoView.onTouchJudge(v, event);
        scaleDetector.onTouchEvent(event);
        detector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && mode == HORIZONTAL) {
            boolean out = event.getY() < 0 || event.getY() > v.getHeight();
            if (out && !quit) {
                videoView.horizontalScrollQuit();
            }
            quit = out;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mode == HORIZONTAL) {
                videoView.horizontalScrolled(!quit);
            }
            mode = NONE;
            videoView.gestureEnd();
        }
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        mode = NONE;
        quit = false;
        left = e.getX() < videoView.getWidth() / 2f;
        videoView.gestureStart();
        return true;
    }

    // distance 为上一点减当前点: 手指左移 distanceX > 0 (后退), 上移 distanceY > 0 (调大)
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (e2.getPointerCount() > 1) {
            return false;
        }
        if (mode == NONE) {
            mode = Math.abs(distanceX) > Math.abs(distanceY) ? HORIZONTAL : VERTICAL;
        }
        if (mode == HORIZONTAL) {
            if (!quit) {
                videoView.horizontalScroll(distanceX > 0);
            }
        } else if (left) {
            videoView.leftVerticalScroll(distanceY > 0);
        } else {
            videoView.rightVerticalScroll(distanceY > 0);
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (left) {
            videoView.leftLongPress();
        } else {
            videoView.rightLongPress();
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        videoView.doubleTip();
        return true;
    }
}
