package com.veldetra.utils;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.zxy.studentapp.business.media.controller.MediaController;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;

// 图片、拍照、短视频、文件的选择与上传: initUi [{type: photo/video/file, ...}], openShortVideo
public class MediaPlugin extends BasePlugin {
    private MediaController mediaController;

    @Override
    protected void pluginInitialize() {
        mediaController = new MediaController(this, cordova);
    }

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) {
        if ("initUi".equals(action)) {
            cordova.getActivity().runOnUiThread(() -> mediaController.initUi(args, callbackContext));
        } else if ("openShortVideo".equals(action)) {
            cordova.getActivity().runOnUiThread(() -> mediaController.openShortVideo(args, callbackContext));
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        mediaController.onActivityResult(requestCode, resultCode, intent);
    }

    // 权限全部授予后接着分发
    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        if (grantResults.length > 0) {
            mediaController.handleDispatch(requestCode);
        }
    }
}
