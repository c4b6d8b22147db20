package com.zxy.studentapp.business.media.controller;

import com.veldetra.utils.BasePlugin;
import com.zxy.studentapp.business.media.bean.DispatcherDetailBean;

// 只许拍照: 直接打开相机
public class OnlyCameraBusiness extends BaseBusiness {
    public OnlyCameraBusiness(BasePlugin plugin, MediaController controller, DispatcherDetailBean detailBean) {
        super(plugin, controller, detailBean);
    }

    @Override
    public void display() {
        dispatchBusiness(CAMERA);
    }
}
