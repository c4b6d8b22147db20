package com.zxy.studentapp.business.media.uploader;

import com.zxy.studentapp.business.media.bean.UploadBean;
import com.zxy.studentapp.business.media.controller.MediaController;

import io.reactivex.ObservableEmitter;

import java.util.HashMap;
import java.util.List;

// 图片上传: 每个文件以表单字段 file 上传到 url, 服务器回答的列表交给 JS
public class ImgUploader extends BaseUploader {
    protected MediaController mediaController;

    public ImgUploader(String url, MediaController mediaController) {
        super(url, mediaController.cordovaPlugin.cordova.getActivity());
        this.mediaController = mediaController;
    }

    @Override
    protected void preProceser(String path, ObservableEmitter<UploadBean> e) {
        UploadBean uploadBean = new UploadBean();
        uploadBean.setOriginPath(path);
        HashMap<String, String> map = new HashMap<>();
        map.put("file", path);
        uploadBean.setHashMap(map);
        e.onNext(uploadBean);
    }

    @Override
    protected void nextProceser(UploadBean uploadBean, ObservableEmitter<UploadBean> e) {
        e.onNext(uploadBean);
    }

    @Override
    protected void uploadCompleted() {
    }

    @Override
    protected void uploadResult(List<String> list) {
        mediaController.sendMsgToJs(list.toString());
    }
}
