package com.veldetra.utils;

import android.content.res.Configuration;

import com.zxy.studentapp.business.live.controller.GenseeNewController;
import com.zxy.studentapp.business.live.controller.LiveConInter;
import com.zxy.studentapp.business.live.controller.PcLiveMessageHandler;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;

// 直播插件: JS 的动作交给 GenseeNewController, 直播的消息经最近一次调用的回调发给 JS
public class LivePlugin extends BasePlugin {
    private LiveConInter liveConInter;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        liveConInter = new GenseeNewController(this);
        liveConInter.initialize(cordova, webView);
    }

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) {
        currentCallbackContext = callbackContext;
        switch (action) {
            case "vod":
                liveConInter.vod(args, callbackContext);
                break;
            case "toast":
                liveConInter.toast(args, callbackContext);
                break;
            case "hideDoc":
                liveConInter.hideDoc(args, callbackContext);
                break;
            case "leaveLive":
                liveConInter.leaveLive(args, callbackContext);
                break;
            case "startLive":
                liveConInter.startLive(args, callbackContext);
                break;
            case "chatLive":
                liveConInter.chatLive(args, callbackContext);
                break;
            case "qaLive":
                liveConInter.qaLive(args, callbackContext);
                break;
            case "getCollect":
                liveConInter.getCollect(args, callbackContext);
                break;
            default:
                return false;
        }
        return true;
    }

    public void sendMessageToJS(String code, String msg) {
        PcLiveMessageHandler.getInstance().sendMsgToJs(code, msg);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        liveConInter.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPause(boolean multitasking) {
        liveConInter.onPause(multitasking);
    }

    @Override
    public void onResume(boolean multitasking) {
        liveConInter.onResume(multitasking);
    }

    @Override
    public void onDestroy() {
        liveConInter.onDestroy();
    }
}
