/*
 * Receives GenSee on-demand player events and forwards play state, position, seek completion,
 * video start and document availability to a GenseeController, while recording the latest position
 * and the duration for its getters. Errors are only logged, and the remaining callbacks are
 * ignored.
 */
package com.zxy.studentapp.business.live.impl;

import android.util.Log;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.media.GSOLPlayer;
import com.zxy.studentapp.business.live.controller.GenseeController;

import java.util.List;

/**
 * @describe  点播的事件回调类
 */
public class VodPlayListener implements GSOLPlayer.OnOLPlayListener {

    private String TAG = VodPlayListener.class.getSimpleName();
    private int pos;
    /**
     * Set once onInit runs; zero before that.
     */
    private int duration;

    private GenseeController mGenseeController;

    public VodPlayListener(GenseeController genseeController) {
        this.mGenseeController = genseeController;
    }

    @Override
    public void onInit(int result, boolean video, int duration, List<DocInfo> docInfos) {

        if (result == 0) {
            mGenseeController.vodPlaying();
        }
        this.duration = duration;
        // Documents count as present only for a non-null, non-empty list.
        mGenseeController.isVodDocDisplay((docInfos != null && docInfos.size() > 0));
    }

    @Override
    public void onPlayStop() {
        mGenseeController.vodPause();
    }

    @Override
    public void onPlayPause() {
        mGenseeController.vodPause();
    }

    @Override
    public void onPlayResume() {
        mGenseeController.vodPlaying();
    }

    @Override
    public void onPosition(int timestamp) {
        pos = timestamp;
        mGenseeController.vodSeekTo(timestamp);
    }

    @Override
    public void onSeek(int position) {
        // Reports seek completion to the controller instead of resuming the player itself.
        mGenseeController.vodSeekComplete();
    }

    @Override
    public void onVideoStart() {
        mGenseeController.videoStart();
    }

    @Override
    public void onDocInfo(List<DocInfo> docInfos) {
        mGenseeController.isVodDocDisplay(docInfos.size() > 0);
    }

    @Override
    public void onError(int errorCode) {
        // Only logged; no state or UI changes on error.
        Log.d(TAG, "onVodErr--" + errorCode);
    }

    public int getPos() {
        return pos;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public void onAudioLevel(int level) {

    }

    @Override
    public void onCaching(boolean isCaching) {

    }

    @Override
    public void onVideoSize(int width, int height, int type) {

    }

    @Override
    public void onPageSize(int docId, int height, int width) {

    }

    @Override
    public void onChat(List<ChatMsg> msgList) {

    }

    @Override
    public void onChatCensor(String chatId, String reason) {

    }
}
