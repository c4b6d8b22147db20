package com.veldetra.utils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;

// 插件的共同部分: 以保留回调的方式回答 JS
public class BasePlugin extends CordovaPlugin {
    public CallbackContext currentCallbackContext;

    public void sendMessageToJS(String msg) {
        sendMessageToJSBySelfCallback(msg, currentCallbackContext);
    }

    public void sendMessageToJSBySelfCallback(String msg, CallbackContext callbackContext) {
        if (callbackContext != null) {
            PluginResult result = new PluginResult(PluginResult.Status.OK, msg);
            result.setKeepCallback(true);
            callbackContext.sendPluginResult(result);
        }
    }
}
