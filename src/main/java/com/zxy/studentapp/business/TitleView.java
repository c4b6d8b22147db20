package com.zxy.studentapp.business;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zxy.studentapp.R;
import com.zxy.studentapp.common.constants.GlobalConstants;

// 标题栏(layout/title_bar): 返回、标题、更多; 颜色取页面的主题色(transColor)
public class TitleView extends RelativeLayout {

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setBackgroundColor(GlobalConstants.DEFAULT_BG_COLOR);
        getTitleTv().setTextColor(GlobalConstants.DEFAULT_TEXT_COLOR);
        ((ImageView) getBackView()).setColorFilter(GlobalConstants.DEFAULT_IMG_COLOR);
        ((ImageView) getMoreView()).setColorFilter(GlobalConstants.DEFAULT_IMG_COLOR);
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
