package com.zxy.studentapp.business.live.impl;

import android.util.Log;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.vod.VodSite;
import com.zxy.studentapp.business.live.controller.GenseeController;

import java.util.List;

public class VodListenerImpl implements VodSite.OnVodListener {
    private GenseeController mGenseeController;
    /**
     * The vod whose history is forwarded; history for any other id is dropped.
     */
    private String mVodId;

    public VodListenerImpl(GenseeController genseeController) {
        mGenseeController = genseeController;
    }

    public void setVodId(String vodId) {
        mVodId = vodId;
    }

    @Override
    public void onVodObject(String vodId) {
        // A new vod object replaces the id, so pages still arriving for the earlier one are
        // ignored.
        mVodId = vodId;
        mGenseeController.playVod(vodId);
    }

    @Override
    public void onChatHistory(String vodId, List<ChatMsg> list, int page, boolean hasMore) {
        // Nothing is forwarded while no id has been set.
        if (vodId.equals(mVodId)) mGenseeController.sendVodHisChat(vodId, list, page, hasMore);
    }

    @Override
    public void onQaHistory(String vodId, List<QAMsg> list, int page, boolean hasMore) {
        if (vodId.equals(mVodId)) mGenseeController.sendVodHisQa(vodId, list, page, hasMore);
    }

    @Override
    public void onVodDetail(VodObject vodObject) {

    }

    @Override
    public void onVodErr(int errorCode) {
        Log.d("VodListenerImpl", "onVodErr--" + errorCode);
    }
}
