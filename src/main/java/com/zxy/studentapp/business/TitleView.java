package com.zxy.studentapp.business;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zxy.studentapp.R;

// 标题栏(layout/title_bar): 返回、标题、更多
public class TitleView extends RelativeLayout {

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getBackView() {
        return findViewById(R.id.title_back);
    }

    public View getMoreView() {
        return findViewById(R.id.title_more);
    }

    public TextView getTitleTv() {
        return findViewById(R.id.title_tv);
    }
}
