/*
 * Opens the image selector and uploads one processed image. dispatchBusiness starts the selector
 * under request code 20. getResult reads the "outputList" paths and sends "-1" to JavaScript, then
 * compresses and rotates the first path on an io thread and uploads it from the main thread with
 * ImgUploader, showing a toast if processing fails.
 */
package com.zxy.studentapp.business.media.controller.dispatcher;

import android.content.Intent;

import com.veldetra.utils.BasePlugin;
import com.yongchun.library.utils.CropUtil;
import com.yongchun.library.view.ImageSelectorActivity;
import com.alritec.commonlib.utils.ToastUtils;
import com.zxy.studentapp.R;
import com.zxy.studentapp.business.media.bean.DispatcherDetailBean;
import com.zxy.studentapp.business.media.controller.MediaController;
import com.zxy.studentapp.business.media.impl.UploadBusinessImpl;
import com.zxy.studentapp.business.media.uploader.ImgUploader;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TakeCameraDispatcher extends BaseDispatcher {
    public TakeCameraDispatcher(BasePlugin cordovaPlugin, DispatcherDetailBean dispatcherDetailBean, MediaController mediaController) {
        super(cordovaPlugin, dispatcherDetailBean, mediaController);
    }

    @Override
    public void dispatchBusiness() {
        // The limit is picNum, and the mode value is 2 when needVideo is set, else 1; the final
        // argument is true here, whereas TakePictureDispatcher passes false.
        Intent intent = ImageSelectorActivity.getInitIntent(basePlugin.cordova.getActivity(),
                dispatcherDetailBean.getPicNum(),
                2,
                true,
                false,
                true,
                dispatcherDetailBean.isNeedVideo() ? 2 : 1, true);
        basePlugin.cordova.startActivityForResult(basePlugin, intent, 20);
    }

    @Override
    public void getResult(Intent data) {

        UploadBusinessImpl imgUpload = new ImgUploader(dispatcherDetailBean.getPicUrl(), mediaController);
        // Expects the selector to return an ArrayList of paths under "outputList".
        ArrayList<String> imgList = (ArrayList<String>) data.getSerializableExtra("outputList");
        // Sent before processing; an empty list then completes with no upload and no toast.
        mediaController.sendMsgToJs("-1");
        // Only the first image is compressed, rotated and uploaded
        Observable.fromIterable(imgList)
                .take(1)
                .map(s -> {
                    // Both steps run on the io scheduler chosen by subscribeOn below, so they stay
                    // off the main thread.
                    CropUtil.compressPic(s);
                    CropUtil.rotateFileImgOrientation(s);
                    return s;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    // The single path is wrapped in a list because upload takes a list.
                    List<String> newList = new ArrayList<>();
                    newList.add(s);
                    imgUpload.upload(newList, (current, total) -> {
                    });

                }, throwable -> {
                    // Reached when compressing, rotating or starting the upload throws; the
                    // trans_img_failed toast is shown on the main thread.
                    ToastUtils.showInMainThread(basePlugin.cordova.getActivity().getString(R.string.trans_img_failed), basePlugin.cordova.getActivity());
                });
    }
}
