package com.veldetra.utils;

import android.content.Intent;
import android.content.res.Configuration;

import com.zxy.studentapp.business.utils.AndroidUtilsController;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

// 工具插件: JS 的 action 即 AndroidUtilsController 同名的公开方法, 参数为 (args) 或 (args, callbackContext)
public class AndUtilPlugin extends BasePlugin {
    private AndroidUtilsController controller;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        controller = new AndroidUtilsController(cordova, this);
    }

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) {
        // Kept on the plugin before dispatch, including for methods that take only args and
        // receive no callback.
        currentCallbackContext = callbackContext;
        try {
            // getMethods lists public methods only, inherited ones included. The first name match
            // whose first parameter is CordovaArgs wins, so overloads that differ only after it
            // cannot be told apart.
            for (Method method : AndroidUtilsController.class.getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                if (method.getName().equals(action) && types.length > 0 && types[0] == CordovaArgs.class) {
                    if (types.length == 1) {
                        method.invoke(controller, args);
                    } else {
                        method.invoke(controller, args, callbackContext);
                    }
                    return true;
                }
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            callbackContext.error(String.valueOf(e.getCause() != null ? e.getCause() : e)); // 方法出错: 告诉 JS 失败, 不是 action 无效
            // Returns true so Cordova does not also report the action as invalid.
            return true;
        }
        // With no matching method, false makes Cordova treat the action as unknown.
        return false;
    }

    // 打开的阅读页进入后台/回到前台时告诉 JS
    public static void pauseToJs(String msg) {
        // Nothing is sent until a plugin instance has been set on the controller. The message is
        // msg with "pause" prefixed and no separator.
        if (AndroidUtilsController.andUtilPlugin != null) {
            AndroidUtilsController.andUtilPlugin.sendMessageToJS("pause" + msg);
        }
    }

    public static void resumeToJs(String msg) {
        if (AndroidUtilsController.andUtilPlugin != null) {
            AndroidUtilsController.andUtilPlugin.sendMessageToJS("resume" + msg);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        controller.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        controller.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        controller.onDestroy();
    }
}
