package com.zxy.studentapp.business.media.uploader;

import android.content.Context;

import com.alritec.commonlib.utils.GsonInstance;
import com.alritec.commonlib.utils.MediaUtils;
import com.alritec.commonlib.utils.ToastUtils;
import com.zxy.studentapp.R;
import com.zxy.studentapp.business.media.bean.FileKeyResultBean;
import com.zxy.studentapp.business.media.bean.UploadBean;
import com.zxy.studentapp.business.media.controller.MediaController;
import com.zxy.studentapp.business.media.impl.UploadBusinessImpl;
import com.zxy.studentapp.business.media.impl.UploadProgressImpl;
import com.zxy.studentapp.business.media.ui.filechooser.fileuploader.LoadingWindow;
import com.zxy.studentapp.common.http.HttpUtils;

import io.reactivex.ObservableEmitter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FileUploader extends BaseUploader {
    private String keyurl;
    private MediaController mediaController;
    private UploadBusinessImpl uploadBusiness;
    private ArrayList<String> imgList = new ArrayList<>();
    private LoadingWindow loadingWindow = null;

    public FileUploader(String uploadUrl, String keyurl, String picUrl, MediaController mediaController) {
        super(uploadUrl, mediaController.cordovaPlugin.cordova.getActivity());
        this.keyurl = keyurl;
        this.mediaController = mediaController;
        uploadBusiness = new ImgUploader(picUrl, mediaController);
    }

    @Override
    public void upload(List<String> paths, UploadProgressImpl progressAction) {
        super.upload(paths, (current, total) -> {
            handler.post(() -> {
            });
        });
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
    protected void preProceser(String path, ObservableEmitter<UploadBean> e) {
        MediaUtils.getFileMd5(path).subscribe(md5 -> {
            Context context = mediaController.cordovaPlugin.cordova.getActivity();
            String response = HttpUtils.getInsatance(context).syncGetRequest(keyurl + md5).body().string();
            FileKeyResultBean fileKeyResult = GsonInstance.getIntance().fromJson(response, FileKeyResultBean.class);
            if (fileKeyResult.getAttachments() != null) { //已存在
                String attachMentJson = GsonInstance.getIntance().toJson(fileKeyResult.getAttachments());
                UploadBean uploadBean = new UploadBean();
                uploadBean.setOriginPath(path);
                uploadBean.setUploadResult(attachMentJson);
                uploadBean.setSkip(true);
                e.onNext(uploadBean);
            } else { //未存在
                UploadBean uploadBean = new UploadBean();
                uploadBean.setOriginPath(path);
                HashMap<String, String> map = new HashMap<>();
                map.put("file", path);
                map.put("fileSize", String.valueOf(new File(path).length()));
                map.put("fileKey", fileKeyResult.getFileKey());
                map.put("fileOrder", "1");
                map.put("flag", "2");
                map.put("fileName", new File(path).getName());
                map.put("contentType", getContentType(uploadBean.getOriginPath()));
                uploadBean.setHashMap(map);
                e.onNext(uploadBean);
            }
        }, throwable -> {
            Context context = mediaController.cordovaPlugin.cordova.getActivity();
            ToastUtils.showInMainLooper(context.getString(R.string.file_upload_error), context);
        });
    }

    @Override
    protected void uploadCompleted() {
    }

    @Override
    protected void uploadResult(List<String> list) {
        handler.post(() -> {
        });
        mediaController.sendMsgToJs(list.toString());
    }
}
