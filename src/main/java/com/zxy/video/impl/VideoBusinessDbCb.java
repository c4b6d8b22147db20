package com.zxy.video.impl;

// 需要保存的业务数据(首次使用倍速)交给页面
public interface VideoBusinessDbCb {
    void setFistUse(boolean flag, String wid);
}
