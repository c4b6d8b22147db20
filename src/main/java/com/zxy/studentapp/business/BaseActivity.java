package com.zxy.studentapp.business;

import android.app.Activity;
import android.os.Bundle;

import com.zxy.studentapp.R;

import butterknife.ButterKnife;

// 页面基类: getLayout() 给出布局(其中 include 标题栏 title_bar), 注入视图后 initContent()
public abstract class BaseActivity extends Activity {
    protected TitleView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        titleView = findViewById(R.id.title_view);
        ButterKnife.inject(this);
        initContent();
    }

    protected abstract int getLayout();

    protected abstract void initContent();
}
