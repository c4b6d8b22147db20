package com.zxy.video.impl;

// 视频上的手势
public interface TouchListenerImpl {
    /**
     * Implementers must provide all eleven callbacks; the interface has no default methods.
     */
    void rightVerticalScroll(boolean isScrollUp);

    void leftVerticalScroll(boolean isScrollUp);

    void horizontalScroll(boolean isScrollRight);

    void horizontalScrolled(boolean isScrollRight);

    void horizontalScrollQuit();

    void rightLongPress();

    void leftLongPress();

    void zoomScreen(boolean isKeyDown);

    void doubleTip();

    void gestureStart();

    void gestureEnd();
}
