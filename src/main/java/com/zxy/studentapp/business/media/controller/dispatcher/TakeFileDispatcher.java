package com.zxy.studentapp.business.media.controller.dispatcher;

import android.content.Intent;

import com.veldetra.utils.BasePlugin;
import com.zxy.studentapp.business.media.bean.DispatcherDetailBean;
import com.zxy.studentapp.business.media.controller.MediaController;
import com.zxy.studentapp.business.media.impl.UploadBusinessImpl;
import com.zxy.studentapp.business.media.ui.filechooser.FileChooserActivity;
import com.zxy.studentapp.business.media.uploader.FileUploader;

import java.util.ArrayList;

// 选择文件: 文件选择页返回的文件经 FileUploader 按 MD5 去重上传
public class TakeFileDispatcher extends BaseDispatcher {
    public TakeFileDispatcher(BasePlugin cordovaPlugin, DispatcherDetailBean dispatcherDetailBean, MediaController mediaController) {
        super(cordovaPlugin, dispatcherDetailBean, mediaController);
    }

    @Override
    public void dispatchBusiness() {
        Intent intent = new Intent(basePlugin.cordova.getActivity(), FileChooserActivity.class);
        // Started through Cordova so the result comes back to basePlugin.
        basePlugin.cordova.startActivityForResult(basePlugin, intent, 21);
    }

    @Override
    public void getResult(Intent data) {
        UploadBusinessImpl upload = new FileUploader(dispatcherDetailBean.getFileUrl(), dispatcherDetailBean.getKeyfileUrl(), dispatcherDetailBean.getPicUrl(), mediaController);
        // JS is told "-1" before the upload begins.
        mediaController.sendMsgToJs("-1");
        // outputList is read as a list of local paths from FileChooserActivity. Progress reports
        // are ignored here.
        upload.upload((ArrayList<String>) data.getSerializableExtra("outputList"), (current, total) -> {
        });
    }
}
