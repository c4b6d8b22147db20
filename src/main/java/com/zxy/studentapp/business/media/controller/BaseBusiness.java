package com.zxy.studentapp.business.media.controller;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.SparseArray;

import com.veldetra.utils.BasePlugin;
import com.zxy.studentapp.R;
import com.zxy.studentapp.business.media.bean.DispatcherDetailBean;
import com.zxy.studentapp.business.media.controller.dispatcher.BaseDispatcher;
import com.zxy.studentapp.business.media.controller.dispatcher.ShortVideoDispatcher;
import com.zxy.studentapp.business.media.controller.dispatcher.TakeCameraDispatcher;
import com.zxy.studentapp.business.media.controller.dispatcher.TakeFileDispatcher;
import com.zxy.studentapp.business.media.controller.dispatcher.TakePictureDispatcher;
import com.zxy.studentapp.business.media.impl.BusinessControllerImpl;

// 各上传业务的共同部分: 列出取材方式, 按请求码交给 ShortVideo(18)/TakePicture(19)/TakeCamera(20)/TakeFile(21) 并把返回结果交回它
abstract class BaseBusiness implements BusinessControllerImpl {
    static final int SHORT_VIDEO = 18;
    static final int PICTURE = 19;
    static final int CAMERA = 20;
    static final int FILE = 21;

    private final BasePlugin basePlugin;
    private final SparseArray<BaseDispatcher> dispatchers = new SparseArray<>();

    BaseBusiness(BasePlugin plugin, MediaController controller, DispatcherDetailBean detailBean) {
        basePlugin = plugin;
        dispatchers.put(SHORT_VIDEO, new ShortVideoDispatcher(plugin, detailBean, controller));
        dispatchers.put(PICTURE, new TakePictureDispatcher(plugin, detailBean, controller));
        dispatchers.put(CAMERA, new TakeCameraDispatcher(plugin, detailBean, controller));
        dispatchers.put(FILE, new TakeFileDispatcher(plugin, detailBean, controller));
    }

    // 选项框: 拍照 / 从相册选择 / 拍摄短视频 / 选择文件
    protected void showChoices(int... requestCodes) {
        Activity activity = basePlugin.cordova.getActivity();
        String[] items = new String[requestCodes.length];
        for (int i = 0; i < items.length; i++) {
            items[i] = activity.getString(requestCodes[i] == CAMERA ? R.string.media_take_photo
                    : requestCodes[i] == PICTURE ? R.string.media_album
                    : requestCodes[i] == FILE ? R.string.media_file : R.string.media_short_video);
        }
        new AlertDialog.Builder(activity).setItems(items, (dialog, which) -> dispatchBusiness(requestCodes[which])).show();
    }

    @Override
    public void upload(int requestCode, Intent data) {
        dispatchers.get(requestCode).getResult(data);
    }

    @Override
    public void dispatchBusiness(int requestCode) {
        // 录像还要录音权限, 授权后插件经 handleDispatch 接着分发
        if (requestCode == SHORT_VIDEO && !basePlugin.cordova.hasPermission(Manifest.permission.RECORD_AUDIO)) {
            basePlugin.cordova.requestPermission(basePlugin, SHORT_VIDEO, Manifest.permission.RECORD_AUDIO);
            return;
        }
        dispatchers.get(requestCode).dispatchBusiness();
    }
}
