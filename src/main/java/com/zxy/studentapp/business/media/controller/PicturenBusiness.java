package com.zxy.studentapp.business.media.controller;

import com.veldetra.utils.BasePlugin;
import com.zxy.studentapp.business.media.bean.DispatcherDetailBean;

// 只要图片: 拍照或相册
public class PicturenBusiness extends BaseBusiness {
    public PicturenBusiness(BasePlugin plugin, MediaController controller, DispatcherDetailBean detailBean) {
        super(plugin, controller, detailBean);
    }

    @Override
    public void display() {
        showChoices(CAMERA, PICTURE);
    }
}
