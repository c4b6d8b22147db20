package com.zxy.studentapp.business.media.controller;

import com.veldetra.utils.BasePlugin;
import com.zxy.studentapp.business.media.bean.DispatcherDetailBean;

// 图片与视频: 拍照, 相册(含视频), 短视频
public class PictureAndVideoBusiness extends BaseBusiness {
    public PictureAndVideoBusiness(BasePlugin plugin, MediaController controller, DispatcherDetailBean detailBean) {
        super(plugin, controller, detailBean);
    }

    @Override
    public void display() {
        showChoices(CAMERA, PICTURE, SHORT_VIDEO);
    }
}
