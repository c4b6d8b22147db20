/*
 * Routes Cordova media requests to a business controller and relays results back to JavaScript.
 * initUi pushes its arguments through a throttled stream into uiConsumer, which checks camera and
 * storage permissions, parses the arguments into a DispatcherDetailBean and picks one business by
 * precedence; openShortVideo does the same directly for recording. The chosen controller stays in
 * a field that onActivityResult and handleDispatch forward to, so they need an earlier display
 * call. sendMsgToJs replies through whichever callback was last made current.
 */
package com.zxy.studentapp.business.media.controller;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.veldetra.utils.BasePlugin;
import com.alritec.commonlib.utils.PhoneUtils;
import com.zxy.studentapp.business.media.bean.DispatcherDetailBean;
import com.zxy.studentapp.business.media.impl.BusinessControllerImpl;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.json.JSONObject;

public class MediaController {

    private CordovaInterface cordovaInterface;
    public BasePlugin cordovaPlugin;

    /**
     * Assigned when the constructor subscribes, which is why initUi can call onNext straight away.
     */
    private ObservableEmitter<CordovaArgs> taskEmitter;

    private BusinessControllerImpl businessController;

    /**
     * Reply channel used by sendMsgToJs; uiConsumer and openShortVideo replace it on each request
     * they accept.
     */
    private CallbackContext callback;
    private CallbackContext requestCallback; // initUi 这次请求的回调, 请求没被丢掉才换成它


    public MediaController(BasePlugin plugin, CordovaInterface cordova) {

        cordovaPlugin = plugin;
        cordovaInterface = cordova;
        // Subscribed at once, so initUi can emit right after construction; repeated requests within 2 seconds are dropped
        Observable.create((ObservableOnSubscribe<CordovaArgs>) e -> taskEmitter = e).
                throttleFirst(2000, TimeUnit.MILLISECONDS).
                subscribeOn(Schedulers.trampoline()).
                subscribe(this::uiConsumer);

    }

    //外部接口
    public void initUi(CordovaArgs args, CallbackContext context) {
        requestCallback = context;
        // An emission that arrives within 2000 ms of the last accepted one is dropped by
        // throttleFirst, and uiConsumer does not run for it.
        taskEmitter.onNext(args);

    }

    private void uiConsumer(CordovaArgs args) {
        // The callback is taken here rather than in initUi, so a dropped request does not take
        // over the reply channel of the operation already running.
        callback = requestCallback;

        // If either permission is missing, the request ends with no reply, and the previous
        // businessController stays in place.
        if (!PhoneUtils.checkCameraPermission(cordovaPlugin.cordova.getActivity()) || !PhoneUtils.checkSDPermission(cordovaPlugin.cordova.getActivity()))
            return;
        DispatcherDetailBean detailBean = parseDetail(args);
        // Precedence is a file entry, then a non-empty video url, then byCamera, otherwise plain
        // picture selection; for example, a photo entry with byCamera plus a video entry with a
        // url gives PictureAndVideoBusiness.
        if (detailBean.isWithFile())
            businessController = new WithFileBusiness(cordovaPlugin, this, detailBean);
        else if (!TextUtils.isEmpty(detailBean.getUploadVideo()))
            businessController = new PictureAndVideoBusiness(cordovaPlugin, this, detailBean);
        else if (detailBean.isByCamera())
            businessController = new OnlyCameraBusiness(cordovaPlugin, this, detailBean);
        else
            businessController = new PicturenBusiness(cordovaPlugin, this, detailBean);

        businessController.display();
    }

    public void openShortVideo(CordovaArgs args, CallbackContext context) {
        callback = context;
        if (!PhoneUtils.checkCameraPermission(cordovaPlugin.cordova.getActivity()) || !PhoneUtils.checkSDPermission(cordovaPlugin.cordova.getActivity()))
            return;
        DispatcherDetailBean detailBean = parseDetail(args);
        // Forced to true so that recording starts even when the arguments have no video entry with
        // a nonzero num.
        detailBean.setWithShortVideo(true);
        businessController = new ShortVideoBusiness(cordovaPlugin, this, detailBean);
        businessController.display();
    }

    /**
     * 解析详请参数
     *
     * @param args args
     * @return DispatcherDetailBean
     */
    private DispatcherDetailBean parseDetail(CordovaArgs args) {
        DispatcherDetailBean detail = new DispatcherDetailBean();
        // Reads entries until the first null index; JSONArray's isNull also returns true past the
        // end, which ends the loop.
        for (int i = 0; !args.isNull(i); i++) {
            JSONObject object = args.optJSONObject(i);
            String operationTag = object.optString("type");
            // Each entry overwrites this flag, so the last entry's value wins, and a missing key
            // gives false.
            detail.setScreenSwitch(object.optBoolean("screenSwitch"));
            if ("photo".equals(operationTag)) {
                detail.setPicNum(object.optInt("num"));
                detail.setByCamera(object.optBoolean("byCamera"));
                detail.setPicUrl(object.optString("url"));
            } else if ("video".equals(operationTag)) {
                // optInt returns 0 when num is missing, so a video entry without num leaves both
                // flags false.
                detail.setWithShortVideo(object.optInt("num") != 0);
                detail.setNeedVideo(object.optInt("num") != 0);
                detail.setVideoUrl(object.optString("url"));
                detail.setUploadVideo(object.optString("url"));
                detail.setLongVideo(object.optBoolean("isLong"));
            } else if ("file".equals(operationTag)) {
                detail.setWithFile(true);
                detail.setFileUrl(object.optString("url"));
                detail.setKeyfileUrl(object.optString("keyurl"));
            }
        }
        return detail;
    }


    //Activity调用接口
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without data are ignored; otherwise the request code goes
        // unchanged to the current business.
        if (resultCode == Activity.RESULT_OK && data != null) {
            businessController.upload(requestCode, data);
        }
    }


    public void sendMsgToJs(String msg) {
        // Replies on the callback of the most recent accepted request.
        cordovaPlugin.sendMessageToJSBySelfCallback(msg, callback);
    }

    public void handleDispatch(int requestCode) {
        // Needs a business created earlier by uiConsumer or openShortVideo.
        businessController.dispatchBusiness(requestCode);
    }

}
