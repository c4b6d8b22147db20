package com.zxy.video.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zxy.videolib.R;

// 首次使用倍速的说明, 点击关闭
public class SpeedPopwindow extends PopupWindow {
    public SpeedPopwindow(Context context, View parent) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView tip = new TextView(context);
        tip.setText(R.string.video_speed_tip);
        tip.setTextColor(Color.WHITE);
        tip.setGravity(Gravity.CENTER);
        tip.setBackgroundColor(0x99000000);
        tip.setOnClickListener(v -> dismiss());
        setContentView(tip);
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
}
