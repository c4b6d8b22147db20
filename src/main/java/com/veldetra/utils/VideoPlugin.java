package com.veldetra.utils;

import com.alritec.commonlib.utils.GsonInstance;
import com.zxy.video.ZXYVideoPlayer;
import com.zxy.video.bean.VideoInitBean;
import com.zxy.video.impl.ToJsProgressListener;
import com.zxy.video.impl.VideoBusinessDbCb;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.json.JSONException;
import org.json.JSONObject;

// 课程视频插件: startup [视频数据 JSON], display [0 隐藏/1 显示], release, courseTimeTip;
// 播放器事件 {"type":方法名, ...} 以保留回调的方式回答 startup
public class VideoPlugin extends BasePlugin implements ToJsProgressListener, VideoBusinessDbCb {
    private ZXYVideoPlayer player;

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
        Runnable work;
        switch (action) {
            case "startup":
                // Only startup replaces the kept callback, so later player events answer the
                // latest startup.
                currentCallbackContext = callbackContext;
                VideoInitBean bean = GsonInstance.getIntance().fromJson(args.getString(0), VideoInitBean.class);
                work = () -> player.startup(bean);
                break;
            case "display":
                int opt = args.getInt(0);
                work = () -> player.display(opt);
                break;
            case "release":
                work = () -> player.stateMachine(7);
                break;
            case "courseTimeTip":
                work = () -> player.courseTimeTip(cordova.getActivity());
                break;
            default:
                // Unknown actions return false without touching the player.
                return false;
        }
        // The player is created and used only on the UI thread. Only startup can create it, so
        // other actions sent before the first startup are dropped.
        cordova.getActivity().runOnUiThread(() -> {
            if (player == null && "startup".equals(action)) {
                player = new ZXYVideoPlayer(cordova.getActivity());
                player.setProgressListener(this);
                player.setDataBaseCallBack(this);
            }
            if (player != null) {
                work.run();
            }
        });
        // Returns true before the work has run; results reach JS later through sendMessageToJS.
        return true;
    }

    @Override
    public void onPause(boolean multitasking) {
        if (player != null) {
            player.isActivityPause(true);
            // The stateMachine call runs only when a video has been started and is playing.
            if (player.getVideoInitBean() != null && player.isPlaying()) {
                player.stateMachine(1);
            }
        }
    }

    @Override
    public void onResume(boolean multitasking) {
        if (player != null) {
            player.isActivityPause(false);
        }
    }

    @Override
    public void onDestroy() {
        // Released only after startup has given the player a bean.
        if (player != null && player.getVideoInitBean() != null) {
            player.release();
        }
    }

    /**
     * more must be empty or start with a comma and hold valid JSON members. type is inserted
     * unescaped. For example, toJs("onPause", "") sends {"type":"onPause"}.
     */
    private void toJs(String type, String more) {
        sendMessageToJS("{\"type\":\"" + type + "\"" + more + "}");
    }

    @Override
    public void onProgressCallback(long duration, long curPosition) {
        toJs("onProgressCallback", ",\"duration\":" + duration + ",\"curPosition\":" + curPosition);
    }

    @Override
    public void onPrepare() {
        toJs("onPrepare", "");
    }

    @Override
    public void onStart() {
        toJs("onStart", "");
    }

    @Override
    public void onPlay() {
        toJs("onPlay", "");
    }

    @Override
    public void onPause() {
        toJs("onPause", "");
    }

    @Override
    public void onComplete() {
        toJs("onComplete", "");
    }

    @Override
    public void onPlaying() {
        toJs("onPlaying", "");
    }

    @Override
    public void fullScreen() {
        toJs("fullScreen", "");
    }

    @Override
    public void videoChangeAudio() {
        toJs("videoChangeAudio", "");
    }

    @Override
    public void videoBack() {
        toJs("videoBack", "");
    }

    @Override
    public void videoTipTimeout(int type) {
        toJs("videoTipTimeout", ",\"tipType\":" + type);
    }

    @Override
    public void videoProgressFlush() {
        toJs("videoProgressFlush", "");
    }

    @Override
    public void setFistUse(boolean flag, String wid) {
        // wid is a free string, so it goes through JSONObject.quote; the boolean field needs no
        // quoting.
        toJs("setFistUse", ",\"flag\":" + flag + ",\"wid\":" + JSONObject.quote(wid));
    }
}
