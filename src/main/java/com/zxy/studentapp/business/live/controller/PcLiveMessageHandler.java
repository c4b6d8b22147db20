package com.zxy.studentapp.business.live.controller;

import com.alritec.commonlib.utils.GsonInstance;
import com.gensee.routine.UserInfo;
import com.veldetra.utils.LivePlugin;

import java.util.HashMap;
import java.util.Map;

// 直播消息发给 JS: {"code":..,"data":..}
public class PcLiveMessageHandler {
    private LivePlugin livePlugin;

    public static PcLiveMessageHandler getInstance() {
        return Holder.INSTANCE;
    }

    public void setLivePlugin(LivePlugin livePlugin) {
        this.livePlugin = livePlugin;
    }

    public synchronized void sendMsgToJs(String code, Object data) {
        if (livePlugin == null) return;
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("code", code);
        dataMap.put("data", data);
        livePlugin.sendMessageToJS(GsonInstance.getIntance().toJson(dataMap));
    }

    // 公聊消息
    public void sendChatMsgToJs(UserInfo userInfo, String chatMsg, String richMsg) {
        Map<String, Object> msgMap = new HashMap<>();
        msgMap.put("userInfo", userInfo);
        msgMap.put("chatMsg", chatMsg);
        msgMap.put("richMsg", richMsg);
        sendMsgToJs("3", msgMap);
    }

    private static class Holder {
        private static final PcLiveMessageHandler INSTANCE = new PcLiveMessageHandler();
    }
}
