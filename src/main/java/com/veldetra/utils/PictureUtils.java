/*
 * Exposes picture picking and upload to a Cordova page. execute stores the JS callback, ensures
 * camera permission and opens an image selector, whose chosen paths come back in onActivityResult.
 * UploadHandler then uploads the paths one at a time, chaining each upload off the previous
 * success and reporting to the same kept callback. hostUrl and MAX_NUM are static, so the latest
 * call's values apply to every instance.
 */
package com.veldetra.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.yongchun.library.view.ImageSelectorActivity;
import com.alritec.commonlib.utils.ToastUtils;
import com.zxy.cah.R;
import com.zxy.studentapp.common.http.HttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.Response;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONException;

public class PictureUtils extends CordovaPlugin {

    /**
     * Distinct codes let onRequestPermissionResult tell which picker to open after a grant;
     * NORMAL_REQUEST_CODE opens none.
     */
    public static final int CAMERA_REQUEST_CODE = 0x1000;
    public static final int PICTURE_REQUEST_CODE = 0x1010;
    public static final int NORMAL_REQUEST_CODE = 0x1110;


    private static final String ACTION_CAP = "capture";
    private static final String ACTION_PHOTO_MULTIPLE = "photoMultiple";
    private static final String ACTION_PHOTO_SINGAL = "photoSingal";
    private static final String REQUEST_PERMISSION = "permission";

    private static String hostUrl;
    private static String apkPath;

    private CallbackContext mCallbackContext = null;
    private Activity mContext = null;
    /**
     * Overwritten by every photo action's second argument.
     */
    private static int MAX_NUM = 3;

    private ArrayList<String> picList = new ArrayList<>();

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that constructs the plugin.
     */
    private final Handler jsHander = new UploadHandler();

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
    }

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
        mCallbackContext = callbackContext;
        mContext = cordova.getActivity();

        if (ACTION_PHOTO_SINGAL.equals(action)) {
            hostUrl = args.getString(0);
            MAX_NUM = args.getInt(1);
            // If camera permission is missing, this only starts the request; the selector opens
            // later from onRequestPermissionResult.
            boolean result = checkPermission(CAMERA_REQUEST_CODE);
            if (!result) {
                return true;
            } else {
                gotoSingal();
            }
            return true;
        } else if (ACTION_PHOTO_MULTIPLE.equals(action)) {
            hostUrl = args.getString(0);
            MAX_NUM = args.getInt(1);
            boolean result = checkPermission(PICTURE_REQUEST_CODE);
            if (!result) {
                return true;
            } else {
                gotoMutil();
            }
            return true;
        } else if (REQUEST_PERMISSION.equals(action)) {
            checkPermission(NORMAL_REQUEST_CODE);

            return true;
        }

        return super.execute(action, args, callbackContext);
    }

    /**
     * Only exactly zero is refused, with a toast; a negative value still opens the selector.
     */
    private boolean judgeNum() {
        if (MAX_NUM == 0) {
            ToastUtils.show(cordova.getActivity(), cordova.getActivity().getString(R.string.too_many_pic));

            return false;
        } else {
            return true;
        }
    }

    private void gotoSingal() {
        if (judgeNum()) {
            // Both pickers use request code 66, the only code onActivityResult handles; they
            // differ only in the third argument.
            Intent intent = ImageSelectorActivity.getInitIntent(mContext, MAX_NUM, 2, true, false, true, 1, false);
            cordova.startActivityForResult(this, intent, 66);
        }
    }

    private void gotoMutil() {
        if (judgeNum()) {
            Intent intent = ImageSelectorActivity.getInitIntent(mContext, MAX_NUM, 1, true, false, true, 1, false);
            cordova.startActivityForResult(this, intent, 66);
        }
    }

    private boolean checkPermission(int requestCode) {
        // Only CAMERA decides the result, though WRITE_EXTERNAL_STORAGE is requested too.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            //上下文，权限
            cordova.requestPermissions(this, requestCode,
                    new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    });
            return false;
        }
        return true;
    }

    public void sendMessageToJS(String resultMsg) {
        if (mCallbackContext != null) {
            PluginResult result = new PluginResult(PluginResult.Status.OK, resultMsg);
            // Keeping the callback lets one JS call receive "1" at the start, "0" for a failure,
            // and the final list.
            result.setKeepCallback(true);
            mCallbackContext.sendPluginResult(result);
        }
    }


    public void upload(ArrayList<String> imgList) {
        picList.clear();
        picList.addAll(imgList);
        // Message 3 is queued before message 4, so "1" is sent and old results are cleared before
        // the first upload starts.
        jsHander.sendEmptyMessage(3);
        jsHander.sendEmptyMessage(4);
    }

    private void startUp(String path) {
        HashMap<String, String> params = new HashMap<>();
        params.put("file", path);
        params.put("cutSize", "300,300");
        HttpUtils.getInsatance(cordova.getActivity()).uploadFile(hostUrl, params, MediaType.parse("image/png"), new HttpUtils.HttpCallback() {
            @Override
            public void sucCallback(Response response) throws IOException {
                Message msg = jsHander.obtainMessage();
                msg.what = 1;
                msg.obj = response.body().string();
                jsHander.sendMessage(msg);
            }

            @Override
            public void failedCallback(String failMsg) {
                Message msg = jsHander.obtainMessage();
                // Only what=0 is sent, so no further message 4 is queued and the paths left in
                // picList are not uploaded.
                msg.what = 0;
                jsHander.sendMessage(msg);
            }
        });
    }



    class UploadHandler extends Handler {
        ArrayList<String> resList = new ArrayList<>();

        public UploadHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // For example, with paths a and b: 3 sends "1", 4 uploads a, 1 stores its body, 4
            // uploads b, 1 stores its body, then 4 finds the list empty and 2 sends "[bodyA,
            // bodyB]".
            switch (msg.what) {
                case 0:
                    sendMessageToJS("0");
                    break;
                case 1:
                    resList.add((String) msg.obj);
                    sendEmptyMessage(4);
                    break;
                case 2:
                    sendMessageToJS(resList.toString());
                    break;
                case 3:
                    sendMessageToJS("1");
                    resList.clear();
                    break;
                case 4:
                    try {
                        // Once the list is empty, remove(0) throws IndexOutOfBoundsException;
                        // that, or any exception from startUp, becomes message 2.
                        String path = picList.remove(0);
                        startUp(path);

                    } catch (Exception e) {
                        sendEmptyMessage(2);
                    }
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 66:
                    //The list of image files returned by the selector
                    ArrayList<String> images = (ArrayList<String>) intent.getSerializableExtra("outputList");
                    upload(images);
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);
        // 有权限被拒(或请求被取消)就不打开选择器
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // An empty array skips the loop above, so it needs its own return.
        if (grantResults.length == 0) {
            return;
        }
        // Reopens the requested picker with the hostUrl and MAX_NUM stored before the request.
        switch (requestCode) {
            case PICTURE_REQUEST_CODE:
                gotoMutil();
                break;
            case CAMERA_REQUEST_CODE:
                gotoSingal();
                break;
        }
    }


}
