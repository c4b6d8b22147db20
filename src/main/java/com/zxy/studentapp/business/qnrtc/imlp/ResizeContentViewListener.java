package com.zxy.studentapp.business.qnrtc.imlp;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

// 沉浸式状态栏下 adjustResize 不生效: 按可见区域(键盘、导航栏之上)调整页面高度
public class ResizeContentViewListener {
    private static ResizeContentViewListener instance;
    private final Activity activity;
    private View childView;
    private int usableHeightPrevious;
    private boolean underStatusBar = true;

    private ResizeContentViewListener(Activity activity) {
        this.activity = activity;
    }

    public static synchronized ResizeContentViewListener getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new ResizeContentViewListener(activity);
        }
        return instance;
    }

    public void init() {
        FrameLayout content = activity.findViewById(android.R.id.content);
        childView = content.getChildAt(0);
        if (childView != null) {
            childView.getViewTreeObserver().addOnGlobalLayoutListener(this::resize);
        }
    }

    // 状态栏显示时页面铺在状态栏之下, 隐藏时从可见区域顶端算起
    public void statusHeightAdjust(boolean underStatusBar) {
        this.underStatusBar = underStatusBar;
        firstResizeForNavigation();
    }

    public void firstResizeForNavigation() {
        usableHeightPrevious = 0;
        resize();
    }

    private void resize() {
        if (childView == null) {
            return;
        }
        Rect r = new Rect();
        childView.getWindowVisibleDisplayFrame(r);
        int usableHeight = underStatusBar ? r.bottom : r.bottom - r.top;
        if (usableHeight > 0 && usableHeight != usableHeightPrevious) {
            ViewGroup.LayoutParams params = childView.getLayoutParams();
            params.height = usableHeight;
            childView.requestLayout();
            usableHeightPrevious = usableHeight;
        }
    }
}
