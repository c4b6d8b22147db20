package com.zxy.studentapp.business.media.controller;

import com.veldetra.utils.BasePlugin;
import com.zxy.studentapp.business.media.bean.DispatcherDetailBean;

// 短视频: 直接开始录制
public class ShortVideoBusiness extends BaseBusiness {
    public ShortVideoBusiness(BasePlugin plugin, MediaController controller, DispatcherDetailBean detailBean) {
        super(plugin, controller, detailBean);
    }

    @Override
    public void display() {
        dispatchBusiness(SHORT_VIDEO);
    }
}
