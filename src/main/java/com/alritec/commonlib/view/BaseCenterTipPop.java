package com.alritec.commonlib.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

// 居中提示框: tips[0] 提示内容, tips[1]、tips[2] 两个选项; 选中的选项文字交给回调
public class BaseCenterTipPop extends PopupWindow {

    public BaseCenterTipPop(Activity activity, String[] tips, ChoiceCallback callback) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setBackgroundColor(0x80000000);
        TextView tipTv = new TextView(activity);
        tipTv.setText(tips[0]);
        tipTv.setTextColor(Color.WHITE);
        content.addView(tipTv);
        LinearLayout choices = new LinearLayout(activity);
        for (int i = 1; i < tips.length; i++) {
            Button choice = new Button(activity);
            String data = tips[i];
            choice.setText(data);
            choice.setOnClickListener(v -> {
                dismiss();
                callback.choose(data);
            });
            choices.addView(choice);
        }
        content.addView(choices);
        setContentView(content);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public interface ChoiceCallback {
        void choose(String data);
    }
}
