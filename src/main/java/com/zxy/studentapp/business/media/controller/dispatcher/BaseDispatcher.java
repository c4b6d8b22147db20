package com.zxy.studentapp.business.media.controller.dispatcher;

import android.content.Intent;

import com.veldetra.utils.BasePlugin;
import com.zxy.studentapp.business.media.bean.DispatcherDetailBean;
import com.zxy.studentapp.business.media.controller.MediaController;

// 一种取材方式: dispatchBusiness 打开取材界面, getResult 上传其结果
public abstract class BaseDispatcher {
    protected BasePlugin basePlugin;
    protected DispatcherDetailBean dispatcherDetailBean;
    protected MediaController mediaController;

    public BaseDispatcher(BasePlugin basePlugin, DispatcherDetailBean dispatcherDetailBean, MediaController mediaController) {
        this.basePlugin = basePlugin;
        this.dispatcherDetailBean = dispatcherDetailBean;
        this.mediaController = mediaController;
    }

    public abstract void dispatchBusiness();

    public abstract void getResult(Intent data);
}
