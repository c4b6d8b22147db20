package com.zxy.studentapp.business.media.controller;

import com.veldetra.utils.BasePlugin;
import com.zxy.studentapp.business.media.bean.DispatcherDetailBean;

// 带文件: 拍照, 相册, 短视频, 选择文件; 视频与文件经 FileUploader 按 MD5 去重上传
public class WithFileBusiness extends BaseBusiness {
    public WithFileBusiness(BasePlugin plugin, MediaController controller, DispatcherDetailBean detailBean) {
        super(plugin, controller, detailBean);
    }

    @Override
    public void display() {
        showChoices(CAMERA, PICTURE, SHORT_VIDEO, FILE);
    }
}
