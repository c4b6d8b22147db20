package com.zxy.video.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alritec.commonlib.utils.PhoneUtils;
import com.zxy.videolib.R;

import java.util.List;

// 视频右半边的选择面板(倍速、清晰度), 点选项或空白处收起
abstract class ChoiceView extends RelativeLayout {
    protected final VideoView videoView;
    private final LinearLayout list;
    private int selected;

    ChoiceView(VideoView videoView, Context context, int listId) {
        super(context);
        this.videoView = videoView;
        setBackgroundColor(0x99000000);
        list = new LinearLayout(context);
        list.setId(listId);
        list.setOrientation(LinearLayout.VERTICAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(list, params);
        setOnClickListener(v -> setVisibility(GONE));
    }

    // 重建选项, 选中第一项; 面板放在视频最上层
    protected void setItems(List<String> names) {
        list.removeAllViews();
        float scale = getResources().getDisplayMetrics().density;
        for (int i = 0; i < names.size(); i++) {
            TextView item = new TextView(getContext());
            item.setText(names.get(i));
            item.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (80 * scale), (int) (40 * scale));
            params.bottomMargin = (int) (10 * scale);
            int index = i;
            item.setOnClickListener(v -> {
                setVisibility(GONE);
                if (index != selected) {
                    select(index);
                    onChoose(index);
                }
            });
            list.addView(item, params);
        }
        select(0);
        if (getParent() == null) {
            videoView.addView(this, new FrameLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        resize();
        setVisibility(GONE);
    }

    private void select(int index) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView item = (TextView) list.getChildAt(i);
            item.setTextColor(i == index ? getResources().getColor(R.color.video_main_color) : Color.WHITE);
            item.setBackground(i == index ? getResources().getDrawable(R.drawable.ratio_bg_shape) : null);
        }
        selected = index;
    }

    protected abstract void onChoose(int index);

    public void resize() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        if (params != null) {
            params.width = params.leftMargin = PhoneUtils.getScreenWidth(getContext()) / 2;
            setLayoutParams(params);
        }
    }
}
