/*
 * Lets the user pick pictures, and videos when needVideo is set, from the image selector, then
 * uploads them in two groups. dispatchBusiness starts the selector under request code 19.
 * getResult sends "-1" to JavaScript and splits the returned paths by whether they contain "mp4".
 * Pictures go to ImgUploader, and videos go to FileUploader or VideoUploader depending on
 * withFile.
 */
package com.zxy.studentapp.business.media.controller.dispatcher;

import android.content.Intent;

import com.veldetra.utils.BasePlugin;
import com.yongchun.library.view.ImageSelectorActivity;
import com.zxy.studentapp.business.media.bean.DispatcherDetailBean;
import com.zxy.studentapp.business.media.controller.MediaController;
import com.zxy.studentapp.business.media.impl.UploadBusinessImpl;
import com.zxy.studentapp.business.media.uploader.FileUploader;
import com.zxy.studentapp.business.media.uploader.ImgUploader;
import com.zxy.studentapp.business.media.uploader.VideoUploader;

import java.util.ArrayList;
import java.util.List;

public class TakePictureDispatcher extends BaseDispatcher {
    public TakePictureDispatcher(BasePlugin cordovaPlugin, DispatcherDetailBean dispatcherDetailBean, MediaController mediaController) {
        super(cordovaPlugin, dispatcherDetailBean, mediaController);
    }

    @Override
    public void dispatchBusiness() {
        // The third argument is 1 when more than one picture is allowed and 2 otherwise: picNum 3
        // gives 1, while picNum 1 or 0 gives 2.
        Intent intent = ImageSelectorActivity.getInitIntent(basePlugin.cordova.getActivity(),
                dispatcherDetailBean.getPicNum(),
                dispatcherDetailBean.getPicNum() > 1 ? 1 : 2, true,
                false,
                true,
                dispatcherDetailBean.isNeedVideo() ? 2 : 1, false);
        basePlugin.cordova.startActivityForResult(basePlugin, intent, 19);
    }

    @Override
    public void getResult(Intent data) {
        UploadBusinessImpl imgUpload = new ImgUploader(dispatcherDetailBean.getPicUrl(), mediaController);
        UploadBusinessImpl upload;

        // Built before it is known whether any video was chosen; it is used only when videoPaths
        // is non-empty.
        if (dispatcherDetailBean.isWithFile()) {
            upload = new FileUploader(dispatcherDetailBean.getFileUrl(), dispatcherDetailBean.getKeyfileUrl(), dispatcherDetailBean.getPicUrl(), mediaController);
        } else {
            upload = new VideoUploader(dispatcherDetailBean.getVideoUrl(), dispatcherDetailBean.getPicUrl(), mediaController);
        }

        // Sent before the list is checked, so JavaScript receives "-1" even for an empty
        // selection.
        mediaController.sendMsgToJs("-1");
        List<String> list = (ArrayList<String>) data.getSerializableExtra("outputList");
        // An empty selection stops here without any upload.
        if (list.size() == 0) {
            return;
        }

        // Split the selection into videos and pictures
        List<String> picturePaths = new ArrayList<>();
        List<String> videoPaths = new ArrayList<>();
        for (String s : list) {
            // Classification is a plain substring match on the whole path, so any path without
            // "mp4" is treated as a picture.
            if (s.contains("mp4")) {
                videoPaths.add(s);
            } else {
                picturePaths.add(s);
            }
        }

        if (picturePaths.size() > 0) {
            // The two groups upload independently, pictures first, and their progress callbacks
            // are ignored.
            imgUpload.upload(picturePaths, (current, total) -> {
            });
        }
        if (videoPaths.size() > 0) {
            upload.upload(videoPaths, (current, total) -> {
            });
        }
    }
}
