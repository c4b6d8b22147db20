package com.zxy.studentapp.business.media.uploader;

import android.text.TextUtils;

import com.zxy.studentapp.business.media.bean.UploadBean;
import com.zxy.studentapp.business.media.controller.MediaController;

import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

// 视频上传到 videoUrl; 上传后存下封面(不保留的视频随即删除), 回答交给 JS 后封面再传到 picUrl(页面给了时)
public class VideoUploader extends ImgUploader {
    private String picUrl;
    private ArrayList<String> imgList = new ArrayList<>();

    public VideoUploader(String videoUrl, String picUrl, MediaController mediaController) {
        super(videoUrl, mediaController);
        this.picUrl = picUrl;
    }

    @Override
    protected void nextProceser(UploadBean uploadBean, ObservableEmitter<UploadBean> e) {
        if (isVideo(uploadBean.getOriginPath())) {
            videoAciton(uploadBean, imgList, e, mediaController.cordovaPlugin.cordova.getActivity());
        } else {
            e.onNext(uploadBean);
        }
    }

    @Override
    protected void uploadResult(List<String> list) {
        super.uploadResult(list);
        if (!imgList.isEmpty() && !TextUtils.isEmpty(picUrl)) {
            new ImgUploader(picUrl, mediaController).upload(new ArrayList<>(imgList), null);
        }
    }
}
