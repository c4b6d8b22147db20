/*
 * Handles the native side of the Cordova plugin actions: each public method takes one JS call,
 * reads its positional arguments from CordovaArgs, and answers through sendMsgToJS or through a
 * specific CallbackContext. Actions that open another screen store their callback in a field and
 * start the activity for result with their own request code. onActivityResult maps each code back
 * to the stored callback. Code that touches views or the window is posted with runOnUiThread.
 * Colors, token and backend URL are written into GlobalConstants, and the static andUtilPlugin is
 * set when a screen opens and cleared in onDestroy.
 */
package com.zxy.studentapp.business.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.baidu.yeying.kit.YeYingManager;
import com.veldetra.utils.AndUtilPlugin;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.yongchun.library.utils.FileUtils;
import com.zbar.lib.CaptureActivity;
import com.alritec.commonlib.utils.ApkDownloader;
import com.alritec.commonlib.utils.DisplayUtils;
import com.alritec.commonlib.utils.FileEncryptUtils;
import com.alritec.commonlib.utils.NetUtils;
import com.alritec.commonlib.utils.PhoneUtils;
import com.alritec.commonlib.utils.StringUtils;
import com.alritec.commonlib.utils.ToastUtils;
import com.alritec.commonlib.utils.WindowManagerUtils;
import com.alritec.commonlib.view.BaseCenterTipPop;
import com.alritec.commonlib.watermask.WaterMask;
import com.zxy.studentapp.R;
import com.zxy.studentapp.ZXYApplication;
import com.zxy.studentapp.business.db.dao.UploadDownloadInfoDao;
import com.zxy.studentapp.business.db.dao.WaterMaskCacheDao;
import com.zxy.studentapp.business.epub.activity.EpubMainActivity;
import com.zxy.studentapp.business.pdf.SimplePDFActivity;
import com.zxy.studentapp.business.qnrtc.imlp.ResizeContentViewListener;
import com.zxy.studentapp.business.share.Constants;
import com.zxy.studentapp.business.share.WechatSDKLogic;
import com.zxy.studentapp.business.web.ChromeWebViewActivity;
import com.zxy.studentapp.business.web.LocalWebViewActivity;
import com.zxy.studentapp.business.web.WebViewActivity;
import com.zxy.studentapp.common.constants.GlobalConstants;
import com.zxy.video.views.VideoView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidUtilsController {

    private CordovaInterface cordovaInterface;
    private final AndUtilPlugin plugin;
    /**
     * Each callback is held from startActivityForResult until onActivityResult; a second call of
     * the same action overwrites it, so only the latest caller gets the result.
     */
    private CallbackContext scannerCb,offEpubCB,offPdfCB,offHtmlCB,webUrlCB;
    private Gson mGson = new Gson();
    /**
     * Set by the actions that open the EPUB, PDF, local HTML and web URL screens, and reset to
     * null in onDestroy.
     */
    public static AndUtilPlugin andUtilPlugin;

    public AndroidUtilsController(CordovaInterface cordovaInterface, AndUtilPlugin plugin) {
        this.cordovaInterface = cordovaInterface;
        this.plugin = plugin;
    }

    /**
     * 检测网络链接
     *
     * @param args post json
     */
    public void netinfo(CordovaArgs args) {
        // Replies with the text "true" or "false", unlike getNetWorkState, which replies "0" or
        // "1".
        sendMsgToJS(NetUtils.isConnected(cordovaInterface.getActivity()) + "");
    }

    public void videoDisplay(CordovaArgs args){
        cordovaInterface.getActivity().runOnUiThread(() -> {
            // A missing argument reads as false; if the current activity has no video_ijk view,
            // nothing happens.
            boolean isdis = args.optBoolean(0);
            VideoView videoView = cordovaInterface.getActivity().findViewById(R.id.video_ijk);
            if(videoView != null){
                videoView.videoDisplay(isdis);
            }
        });
    }

    /**
     * 设置语言
     *
     * @param args
     */
    public void setLanguage(CordovaArgs args) {
        String language = args.optString(0);
        // Configuration.setLocale needs API 17, so older devices keep their language unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return;
        }

        Resources resources = cordovaInterface.getActivity().getResources();//获得res资源对象
        Configuration config = resources.getConfiguration();//获得设置对象
        DisplayMetrics dm = resources.getDisplayMetrics();//获得屏幕参数：主要是分辨率，像素等。
        // A missing argument reads as "", which matches no case; updateConfiguration then runs
        // with the locale unchanged.
        switch (language) {
            case "en":
                config.setLocale(Locale.ENGLISH);
                break;
            case "zh":
                config.setLocale(Locale.SIMPLIFIED_CHINESE);
                break;
        }
        resources.updateConfiguration(config, dm);
    }

    public void transColor(CordovaArgs args) {
        try {
            // Argument 0 is a JSON string with four color keys; a missing key throws JSONException
            // and the catch block installs the fallback colors.
            JSONObject jsonObject = new JSONObject(args.getString(0));
            String themeColor = jsonObject.getString("themeColor");
            String navBg = jsonObject.getString("navBg");
            String navIcon = jsonObject.getString("navIcon");
            String navFont = jsonObject.getString("navFont");

            // The "#" is stripped before conversion, e.g. "#FF0000" becomes "FF0000".
            themeColor = themeColor.replace("#", "");
            navBg = navBg.replace("#", "");
            navIcon = navIcon.replace("#", "");
            navFont = navFont.replace("#", "");

            int themeColorNum = StringUtils.colorNumTrans(themeColor);
            int navBgNum = StringUtils.colorNumTrans(navBg);
            int navIconNum = StringUtils.colorNumTrans(navIcon);
            int navFontNum = StringUtils.colorNumTrans(navFont);

            GlobalConstants.DEFAULT_IMG_COLOR = navIconNum;
            GlobalConstants.DEFAULT_TEXT_COLOR = navFontNum;
            GlobalConstants.DEFAULT_BG_COLOR = navBgNum;
            // The scanner color and its pre color both take the theme color.
            GlobalConstants.DEFAULT_SCANNER_COLOR = GlobalConstants.DEFAULT_SCANNER_PRE_COLOR = themeColorNum;
        } catch (JSONException e) {
            GlobalConstants.DEFAULT_IMG_COLOR = Color.BLACK;
            GlobalConstants.DEFAULT_TEXT_COLOR = Color.BLACK;
            GlobalConstants.DEFAULT_BG_COLOR = Color.WHITE;
            GlobalConstants.DEFAULT_SCANNER_COLOR = GlobalConstants.DEFAULT_SCANNER_PRE_COLOR = 0xFF43D2AD;
            e.printStackTrace();
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    public void orientation(CordovaArgs args) {
        try {
            boolean isFullScreen = args.getBoolean(0);
            // Both arguments are read before posting, so bad input ends in the catch block and
            // never reaches the UI thread.
            int top = args.getInt(1);
            cordovaInterface.getActivity().runOnUiThread(() -> {
                if (isFullScreen) {
                    // In full screen, 1 selects landscape and 2 reverse landscape; any other value
                    // leaves the orientation as it is.
                    if (top == 1) {
                        cordovaInterface.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else if (top == 2) {
                        cordovaInterface.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    }
                } else {
                    cordovaInterface.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void fullScreen(CordovaArgs args) {
        cordovaInterface.getActivity().runOnUiThread(() -> {
            try {
                boolean isFullScreen = args.getBoolean(0);
                if (isFullScreen) {
                    WindowManagerUtils.fullScreen(cordovaInterface.getActivity());
                } else {
                    WindowManagerUtils.smallScreen(cordovaInterface.getActivity());
                }
            } catch (JSONException e) {
                e.printStackTrace();
                WindowManagerUtils.smallScreen(cordovaInterface.getActivity());
            }
        });
    }

    public void savePhotoToDICM(CordovaArgs args) {
        String picPath = args.optString(0);
        if (picPath != null) {
            picPath = picPath.replace("file://", "");
            File dirFile = new File(picPath);
            // A missing argument reads as "", and a File for "" does not exist, so it ends in the
            // empty-photo toast.
            if(!dirFile.exists()){
                ToastUtils.showInMainLooper(cordovaInterface.getActivity().getString(R.string.save_photo_empty),cordovaInterface.getActivity());
                return;
            }
            String fileName = FileUtils.createCameraFile(cordovaInterface.getActivity()).getAbsolutePath();
            String suffix = picPath.substring(picPath.lastIndexOf("."));
            // The new camera file keeps its base name but takes the source extension, e.g.
            // ".../x.jpg" with suffix ".png" becomes ".../x.png".
            fileName = fileName.substring(0, fileName.lastIndexOf(".")).concat(suffix);
            FileUtils.copyFileUsingFileChannels(new File(picPath), new File(fileName));
            Uri uri = Uri.fromFile(new File(fileName));//把路径转为uri
            // The media-scanner broadcast makes the system gallery index the copied file.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);//保存进系统相册的广播
            cordovaInterface.getActivity().sendBroadcast(intent);
            ToastUtils.showInMainLooper(cordovaInterface.getActivity().getString(R.string.save_photo_suc),cordovaInterface.getActivity());
        }
    }

    public void statusBarShowsHide(CordovaArgs args) {
        cordovaInterface.getActivity().runOnUiThread(() -> {
            int fullScreenFlag = args.optInt(0);
            // Only 1 means full screen; 0, a missing argument or any other value means the normal
            // layout.
            boolean isFullScreen = fullScreenFlag == 1;
            if (isFullScreen) {
                PhoneUtils.disImmersive(cordovaInterface.getActivity());
                PhoneUtils.setMiuiStatusBarDarkMode(cordovaInterface.getActivity(), false,"#ffffff");
            } else {
                PhoneUtils.immersive(cordovaInterface.getActivity());
                PhoneUtils.setMiuiStatusBarDarkMode(cordovaInterface.getActivity(), true,"#ffffff");
            }
            ResizeContentViewListener
                    .getInstance(cordovaInterface.getActivity())
                    .statusHeightAdjust(!isFullScreen);
        });
    }

    public void scanner(CordovaArgs args) {
        Intent intent = new Intent(cordovaInterface.getActivity(), CaptureActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The current callback is captured before launch so the scanner result under code 0x1110
        // reaches this caller.
        scannerCb = plugin.currentCallbackContext;
        cordovaInterface.startActivityForResult(plugin, intent, 0x1110);
    }

    public void sdSize(CordovaArgs args) {
        Map<String, Object> map = new HashMap<>();
        map.put("sdUsefulSize", PhoneUtils.getSDUsefulSize(cordovaInterface.getActivity()));
        map.put("sdUsedSize", PhoneUtils.getSDUsedSize(cordovaInterface.getActivity()));
        map.put("downloadSize", PhoneUtils.getDownloadFileSize(cordovaInterface.getActivity()));
        // Sends one JSON object with the three size values from PhoneUtils under fixed keys.
        sendMsgToJS(new Gson().toJson(map));
    }

    public void startYeying(CordovaArgs args) {
        YeYingManager instance = YeYingManager.sharedYYSDK();
        instance.initWithToken("YOUR_YEYING_TOKEN", ".baidu.com");

        //标题文字、标题文字的颜色、返回键的图片
        instance.configTitleBar(null, null, R.drawable.icon_back);

        try {
            instance.show(cordovaInterface.getActivity(), "online");
        } catch (Exception e) {
            new AlertDialog.Builder(cordovaInterface.getActivity())
                    .setTitle("调起夜莺客服页面失败")
                    .setMessage(e.getMessage())
                    .show();
        }
    }

    public void setToken(CordovaArgs args) {
        GlobalConstants.token  = args.optString(0);
        // Keeps the text after the first "=", e.g. "token=abc" gives "abc"; with no "=", indexOf
        // gives -1, so substring starts at 0 and the whole string is kept.
        GlobalConstants.token = GlobalConstants.token.substring(GlobalConstants.token.indexOf("=")+1,GlobalConstants.token.length());
    }

    public void setBackendUrl(CordovaArgs args) {
        GlobalConstants.backendUrl  = args.optString(0);
        // The new URL is stored in GlobalConstants before uploadDownloadInfo is called.
        FileEncryptUtils.uploadDownloadInfo(cordovaInterface.getActivity(),new UploadDownloadInfoDao(cordovaInterface.getActivity()));
    }

    public void setWaterMask(CordovaArgs args) {
        // The same two arguments initialize the watermark and are saved as a history entry.
        WaterMask.getInsatance().init(args.optString(0),args.optString(1),cordovaInterface.getActivity());
        //添加历史记录
        new WaterMaskCacheDao().save(args.optString(0),args.optString(1));
    }

    public void setWaterMaskPath(CordovaArgs args) {
        WaterMask.getInsatance().setCurPath(args.optString(0));
    }

    public void popWindow(CordovaArgs args,CallbackContext callbackContext) {
        String[] strtips = new String[]{args.optString(0),args.optString(1),args.optString(2)};
        cordovaInterface.getActivity().runOnUiThread(() -> {
            // The chosen value goes back on the callback passed in with this call, not on a stored
            // field.
            new BaseCenterTipPop(cordovaInterface.getActivity(),strtips,(data)->{
                plugin.sendMessageToJSBySelfCallback(data ,callbackContext);
            });
        });
    }

    // 微信登录: 微信的回应(code、state...)经 wxapi.EntryActivity 交给这个回调
    public void wechatAuth(CordovaArgs args, CallbackContext callbackContext) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The JS-supplied state string is passed through unchanged on the authorization request.
        req.state = args.optString(0);
        WechatSDKLogic.getInstance(cordovaInterface.getActivity()).sendReq(req, callbackContext);
    }

    public void statusbartext(CordovaArgs args) {
        cordovaInterface.getActivity().runOnUiThread(() -> {
            PhoneUtils.setMiuiStatusBarDarkMode(cordovaInterface.getActivity(), args.optBoolean(0),"#ffffff");
        });
    }

    public void resize(CordovaArgs args) {
        cordovaInterface.getActivity().runOnUiThread(() -> {
            ResizeContentViewListener
                    .getInstance(cordovaInterface.getActivity())
                    .firstResizeForNavigation();
        });
    }

    public void inputState(CordovaArgs args) {
        WindowManagerUtils.inputResize(cordovaInterface.getActivity(),args.optString(0));
    }

    public void getNetWorkState(CordovaArgs args) {
        if (NetUtils.isConnected(cordovaInterface.getActivity())) {
            // "0" means connected and "1" means not connected.
            sendMsgToJS("0");
        } else {
            sendMsgToJS("1");
        }
    }

    public void enablePrevent(CordovaArgs args) {
        cordovaInterface.getActivity().runOnUiThread(() -> {
            if(args.optBoolean(0)){
                // FLAG_SECURE stops screenshots and screen recording of this window's content.
                cordovaInterface.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
            } else {
                cordovaInterface.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        });
    }

    public void docTurnTo(CordovaArgs args,CallbackContext cb) {
        String path = args.optString(0);
        // Share settings come from arguments 1 to 5 here, but from 2 to 6 in pdfTurnTo, because
        // that action also takes a URL and a title.
        Constants.packageShareInfo(args.optJSONObject(1),args.optJSONObject(2),args.optJSONObject(3),args.optJSONObject(4),args.optJSONObject(5));
        Intent intent = new Intent(cordovaInterface.getActivity(),EpubMainActivity.class);
        intent.putExtra("path",path);
        // Each request code must match a case in onActivityResult; 0x1111 answers offEpubCB.
        cordovaInterface.startActivityForResult(plugin,intent,0x1111);
        andUtilPlugin = plugin;
        offEpubCB = cb;
    }

    public void pdfTurnTo(CordovaArgs args,CallbackContext cb) {
        try {
            Constants.packageShareInfo(args.optJSONObject(2),args.optJSONObject(3),args.optJSONObject(4),args.optJSONObject(5),args.optJSONObject(6));
            Intent intent = new Intent(cordovaInterface.getActivity(), SimplePDFActivity.class);
            // The path is the download directory joined with the name StringUtils.getUrlName takes
            // from argument 0, e.g. "/d" and "a.pdf" give "/d/a.pdf".
            intent.putExtra("path", PhoneUtils.getDownloadPath(cordovaInterface.getActivity()) + File.separator + StringUtils.getUrlName(args.getString(0)));
            intent.putExtra("title",args.getString(1));
            cordovaInterface.startActivityForResult(plugin,intent,0x1112);
            andUtilPlugin = plugin;
            offPdfCB = cb;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openLocalHtml(CordovaArgs args,CallbackContext cb) {
        String url = args.optString(0);
        // The title comes from a string resource, not from the JS arguments.
        String title = plugin.cordova.getActivity().getString(R.string.local_html_title);
        Intent intent = new Intent(cordovaInterface.getActivity(),LocalWebViewActivity.class);
        intent.putExtra("webUrl",url);
        intent.putExtra("webTitle",title);
        cordovaInterface.startActivityForResult(plugin, intent, 0x1113);
        andUtilPlugin = plugin;
        offHtmlCB = cb;
    }

    public void openChromeWebView(CordovaArgs args,CallbackContext cb) {
        String url = args.optString(0);
        String title = args.optString(1);
        Intent intent = new Intent(cordovaInterface.getActivity(),ChromeWebViewActivity.class);
        intent.putExtra("webUrl",url);
        intent.putExtra("webTitle",title);
        // No callback is stored, and the 0x1114 case in onActivityResult sends nothing back.
        cordovaInterface.startActivityForResult(plugin, intent, 0x1114);
    }

    public void versionDownload(CordovaArgs args){
        String url = args.optString(0);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);

        ActivityInfo info = getDefaultWebViewInfo();
        // The chooser opens only when at least one activity handles plain http links; otherwise
        // the call does nothing.
        if (info != null){
            cordovaInterface.getActivity().startActivity(Intent.createChooser(intent,"请选择浏览器"));
        }
    }

    public void apkDownloader(CordovaArgs args) {
        Bitmap bitmap = BitmapFactory.decodeResource(cordovaInterface.getActivity().getResources(), R.mipmap.icon);
        // The app icon bitmap is passed to the downloader together with the URL.
        ApkDownloader.getInstance().judgeNetType(cordovaInterface.getActivity(),args.optString(0),bitmap);
    }

    public void closeActivity(CordovaArgs args) {
        ZXYApplication zxyApplication = (ZXYApplication) cordovaInterface.getActivity().getApplication();
        // Only a PDF or EPUB screen in front is finished; any other current activity is left open.
        if(zxyApplication.getCurrentActivity() instanceof SimplePDFActivity || zxyApplication.getCurrentActivity() instanceof EpubMainActivity) {
            zxyApplication.getCurrentActivity().finish();
        }
    }

    public void getStatusHeight(CordovaArgs args,CallbackContext cb){
        int height = PhoneUtils.getStatusBarHeight(cordovaInterface.getActivity());
        int heightDp = DisplayUtils.px2dip(cordovaInterface.getActivity(),height);
        // The status-bar height is converted from pixels to dp; a result of 0 sends no reply at
        // all.
        if(heightDp>0){
            plugin.sendMessageToJSBySelfCallback(String.valueOf(heightDp),cb);
        }
    }

    public void webUrl(CordovaArgs args,CallbackContext cb) {
        // The callback is stored before launch so the 0x90 result can answer it.
        webUrlCB = cb;
        String url = args.optString(0);
        String title = args.optString(1);
        Intent intent = new Intent(cordovaInterface.getActivity(),WebViewActivity.class);
        intent.putExtra("webUrl",url);
        intent.putExtra("webTitle",title);
        cordovaInterface.startActivityForResult(plugin, intent, 0x90);
        andUtilPlugin = plugin;
    }

    public ActivityInfo getDefaultWebViewInfo() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        Uri uri = Uri.parse("http://");
        intent.setDataAndType(uri, null);
        PackageManager pm = cordovaInterface.getActivity().getPackageManager();
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
        if(resolveInfos == null || resolveInfos.size() <= 0)
        { return null; }
        return resolveInfos.get(0).activityInfo;
    }

   public void getCurrentRunningForeground(CordovaArgs args) {
       // Runs on its own thread and waits two seconds before checking; an interruption is only
       // logged and the check still runs.
       new Thread(() -> {
           try {
               Thread.sleep(2000);
           } catch (InterruptedException e) {
               e.printStackTrace();
           }
           ActivityManager akm = (ActivityManager) cordovaInterface.getActivity().getSystemService(Context.ACTIVITY_SERVICE);
           List<ActivityManager.RunningAppProcessInfo> processesList = akm.getRunningAppProcesses();
           for (ActivityManager.RunningAppProcessInfo process : processesList) {
               if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                   // 遍历所有应用
                   if (process.processName.equals(cordovaInterface.getActivity().getApplicationInfo().processName)) {
                       // 当前应用在前台
                       sendMsgToJS("0");
                       return;
                   }
               }
           }
           sendMsgToJS("1");
       }).start();

    }

    public boolean permission(CordovaArgs args) {
        // Success is sent only when the permission check passes; otherwise no reply is sent, and
        // the method returns true in both cases.
        if (PhoneUtils.checkPermission(cordovaInterface.getActivity(), 0)) {
            plugin.currentCallbackContext.success();
        }
        return true;
    }

    // 回调方法 把数据传回给JS
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case 0x1110:
                if(data != null && data.getExtras() != null) {
                    String result = data.getExtras().getString("result");
                    Map<String ,String> map  = new HashMap<>();
                    map.put("text",result);
                    // The scanner reply is a JSON object with "text" and "code", where code is the
                    // activity result code as a string.
                    map.put("code",resultCode+"");
                    String mapStr = mGson.toJson(map);
                    plugin.sendMessageToJSBySelfCallback(mapStr,scannerCb);
                } else { // 返回键取消了扫码: 没有 text, 只回 code
                    // e.g. with resultCode 0 this sends {"code":"0"}.
                    plugin.sendMessageToJSBySelfCallback("{\"code\":\"" + resultCode + "\"}",scannerCb);
                }
                break;

            case 0x1111:
                // "0" is sent whatever the result code, only to say the screen closed.
                plugin.sendMessageToJSBySelfCallback("0",offEpubCB);
                break;
            case 0x1112:
                plugin.sendMessageToJSBySelfCallback("0",offPdfCB);
                break;
            case 0X1113:
                plugin.sendMessageToJSBySelfCallback("0",offHtmlCB);
                break;
            case 0X1114:
                // The Chrome web view result is ignored because openChromeWebView stores no
                // callback.
                break;
            case 0x90:
                if(data != null){
                    // The extra may be absent, in which case getStringExtra gives null and that is
                    // what is sent; with no data at all, "" is sent.
                    String specialUrl = data.getStringExtra("special_url");
                    plugin.sendMessageToJSBySelfCallback(specialUrl,webUrlCB);
                } else {
                    plugin.sendMessageToJSBySelfCallback("",webUrlCB);
                }
                break;
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Only a change to portrait is reported, as "por"; a change to landscape sends nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            sendMsgToJS("por");
        }
    }

    /**
     * 向js发送消息
     *
     * @param msg 消息体
     */
    public void sendMsgToJS(String msg) {
        plugin.sendMessageToJS(msg);
    }

    public void onDestroy() {
        andUtilPlugin = null;
    }
}
