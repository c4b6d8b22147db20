package com.zxy.video.danmuku;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

// 弹幕(上方)和跑马灯(中间): 文字从右向左循环飘过视频
public class DanmuView extends FrameLayout {
    private final TextView danmu;
    private final TextView marquee;

    public DanmuView(FrameLayout parent, Context context) {
        super(context);
        danmu = line(Gravity.TOP);
        marquee = line(Gravity.CENTER_VERTICAL);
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

    public void displayDanmuOrNot(String text, boolean show) {
        fly(danmu, text, show, 8000);
    }

    public void displayMarOrNot(String text, boolean show) {
        fly(marquee, text, show, 12000);
    }

    public void stop() {
        fly(danmu, null, false, 0);
        fly(marquee, null, false, 0);
    }

    private void fly(TextView view, String text, boolean show, long duration) {
        view.clearAnimation();
        view.setText(text);
        view.setVisibility(show && !TextUtils.isEmpty(text) ? VISIBLE : GONE);
        if (view.getVisibility() == VISIBLE) {
            Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_SELF, -1,
                    Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
            animation.setDuration(duration);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setInterpolator(new LinearInterpolator());
            view.startAnimation(animation);
        }
    }
}
