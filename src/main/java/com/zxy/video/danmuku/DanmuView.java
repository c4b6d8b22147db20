package com.zxy.video.danmuku;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

// 弹幕(上方)和跑马灯(中间): 文字从右向左循环飘过视频
public class DanmuView extends FrameLayout {
    private final TextView danmu;
    private final TextView marquee;
    private final ValueAnimator danmuAnimator;
    private final ValueAnimator marqueeAnimator;

    public DanmuView(FrameLayout parent, Context context) {
        super(context);
        danmu = line(Gravity.TOP);
        marquee = line(Gravity.CENTER_VERTICAL);
        danmuAnimator = flying(danmu, 8000);
        marqueeAnimator = flying(marquee, 12000);
        parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private TextView line(int gravity) {
        TextView text = new TextView(getContext());
        text.setTextColor(Color.WHITE);
        text.setSingleLine();
        text.setVisibility(GONE);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return text;
    }

    private ValueAnimator flying(TextView text, long duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> text.setTranslationX(getWidth() - a.getAnimatedFraction() * (getWidth() + text.getWidth())));
        return animator;
    }

    public void displayDanmuOrNot(String text, boolean show) {
        display(danmu, danmuAnimator, text, show);
    }

    public void displayMarOrNot(String text, boolean show) {
        display(marquee, marqueeAnimator, text, show);
    }

    public void stop() {
        display(danmu, danmuAnimator, null, false);
        display(marquee, marqueeAnimator, null, false);
    }

    private void display(TextView view, ValueAnimator animator, String text, boolean show) {
        boolean visible = show && !TextUtils.isEmpty(text);
        view.setText(text);
        view.setVisibility(visible ? VISIBLE : GONE);
        if (visible) {
            animator.start();
        } else {
            animator.cancel();
        }
    }
}
