/*
 * Receives GenSee live-room, chat, document, Q&A and component callbacks by extending RtSimpleImpl
 * and implementing the SDK callback interfaces, and turns each relevant event into a call on the
 * PcLiveOptionInter it was built with. Room join and release results are mapped to string
 * resources and shown on the Activity's UI thread. Video, screen-share and lop events each set
 * their own origin flag together with the shared camera-live state. Chat, Q&A and permission
 * events are forwarded with light reshaping, such as stripping span tags or inverting a flag. Many
 * document and lop callbacks are left empty, so those events have no effect here.
 */
package com.zxy.studentapp.business.live.impl;

import android.app.Activity;
import android.content.Context;

import com.gensee.callback.IChatCallBack;
import com.gensee.callback.IDocCallBack;
import com.gensee.callback.IQACallback;
import com.gensee.entity.ChatMsg;
import com.gensee.net.RtComp;
import com.gensee.pdu.AbsAnno;
import com.gensee.pdu.PduDoc;
import com.gensee.pdu.PduPage;
import com.gensee.qa.QaQuestion;
import com.gensee.room.RtSimpleImpl;
import com.gensee.routine.LiveodItem;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.zxy.gensee.utils.AlertUtil;
import com.zxy.studentapp.R;
import com.zxy.studentapp.business.live.controller.PcLiveOptionInter;

public class RtNewImpl extends RtSimpleImpl implements
        IChatCallBack,
        IDocCallBack,
        IQACallback,
        RtComp.Callback {

    /**
     * Serves as the source of string resources and runOnUiThread, and through its base context as
     * the context handed to the SDK.
     */
    private Activity mContext;

    /**
     * Receiver of every UI-facing event; callbacks use it without null checks, so it must be
     * non-null for the object's whole life.
     */
    private PcLiveOptionInter mPcLiveOptionInter;

    public RtNewImpl(Activity context, PcLiveOptionInter pcLiveOptionInter) {

        this.mPcLiveOptionInter = pcLiveOptionInter;
        this.mContext = context;
    }

    @Override
    public void onRoomLeave(int code) {
        super.onRoomLeave(code);
        // Runs after the superclass has handled the leave, so the UI is refreshed against the
        // updated room state.
        mPcLiveOptionInter.refreshUI();
    }

    @Override
    public Context onGetContext() {
        // Gives the SDK the Activity's base context rather than the Activity itself.
        return mContext.getBaseContext();
    }

    @Override
    public void onVideoActived(UserInfo userInfo, boolean enabled) {
        super.onVideoActived(userInfo, enabled);
        // The same enabled flag drives both the video-origin marker and the camera-live state, so
        // turning video off also passes false to cameraLive.
        mPcLiveOptionInter.setOriginVideo(enabled);
        mPcLiveOptionInter.cameraLive(enabled);
    }

    @Override
    protected void onVideoStart() {

    }

    @Override
    protected void onVideoEnd() {

    }

    // 进入直播结果回调
    @Override
    public void onRoomJoin(int code, UserInfo userInfo, boolean needPwd) {
        super.onRoomJoin(code, userInfo, needPwd);

        // Runs on the callback's own thread before the UI work is posted, so the self user is
        // recorded whatever the result code.
        mPcLiveOptionInter.setSelf(userInfo);

        mContext.runOnUiThread(() -> {
            // Stays null only for success; every other code fills it, and that is what triggers
            // the tip after the switch.
            String msg = null;
            switch (code) {
                case 0:
                    // 进入房间成功
                    AlertUtil.toast(mContext, mContext.getResources().getString(R.string.join_suc));
                    break;
                case 6:
                    // 下课了
                    msg = mContext.getResources().getString(R.string.time_over);
                    break;
                case 5:
                    // 邀请码错误
                    msg = mContext.getResources().getString(R.string.code_not_match);
                    break;
                case 4:
                    // 人数达上
                    msg = mContext.getResources().getString(R.string.people_enough);
                    break;
                case 3:
                    // 教室已有老师
                    msg = mContext.getResources().getString(R.string.teacher_join);
                    break;
                case 2:
                    // 时间未到
                    msg = mContext.getResources().getString(R.string.time_lock);
                    break;
                case 1:
                    // 进入房间失败
                    msg = mContext.getResources().getString(R.string.join_failed);
                    break;
                default:
                    // Unknown codes build the text from two resources with the number between
                    // them, e.g. code 9 gives other_code + "9" + call_manager.
                    msg = mContext.getResources().getString(R.string.other_code) + code + mContext.getResources().getString(R.string.call_manager);
                    break;
            }

            // Every non-success code shows the tip and passes false to cameraLive.
            if (msg != null) {
                // 提示信息
                mPcLiveOptionInter.liveTip(msg);
                mPcLiveOptionInter.cameraLive(false);
            }
        });
    }

    @Override
    public void onRoomPublish(State state) {
        super.onRoomPublish(state);
    }

    @Override
    protected void onRelease(int code) {
        // Default text, kept for any code outside 0 to 3.
        String s = mContext.getResources().getString(R.string.already_get_out);
        switch (code) {
            case 3:
                // 该教室已关闭
                s = mContext.getResources().getString(R.string.shut_down);
                break;
            case 2:
                // 不在有效的上课时间内
                s = mContext.getResources().getString(R.string.time_useless);
                break;
            case 1:
                // 您已被管理员请出教室
                s = mContext.getResources().getString(R.string.get_out);
                break;
            case 0:
                // 您已主动退出
                s = mContext.getResources().getString(R.string.exit_suc);
                break;
            default:
                break;
        }

        // s is reassigned in the switch, so an effectively final copy is needed for the lambda to
        // capture it.
        String finalS = s;
        mContext.runOnUiThread(() -> {
            mPcLiveOptionInter.liveTip(finalS);
        });
    }

    // 共享屏幕开始推送
    @Override
    public void onAsBegin(long id) {
        super.onAsBegin(id);

        // Screen share, video and lop each keep their own origin flag but share the single
        // cameraLive switch, so the end of any one source passes false to it.
        mPcLiveOptionInter.setOriginAs(true);
        mPcLiveOptionInter.cameraLive(true);
    }

    // 共享屏幕停止推送
    @Override
    public void onAsEnd() {
        super.onAsEnd();

        mPcLiveOptionInter.setOriginAs(false);
        mPcLiveOptionInter.cameraLive(false);
    }

    // 开始推送lop（自由交互）数据
    @Override
    public void onLodStart(LiveodItem item) {
        // Unlike the screen-share and video handlers, the lop handlers do not call the superclass.
        mPcLiveOptionInter.setOriginLop(true);
        mPcLiveOptionInter.cameraLive(true);
    }

    // 音视频结束
    @Override
    public void onLodStop(LiveodItem item) {
        mPcLiveOptionInter.setOriginLop(false);
        mPcLiveOptionInter.cameraLive(false);
    }

    // 音频流发送停止
    @Override
    public void onAudioMicClosed() {
        super.onAudioMicClosed();
    }

    // 音频发送流开始
    @Override
    public void onAudioMicOpened() {
        super.onAudioMicOpened();
        // When the SDK reports the microphone stream opened, the UI is told to close the mic.
        mPcLiveOptionInter.closeMic();
    }


    @Override
    public void onChatJoinConfirm(boolean judge) {
    }

    @Override
    public void onChatCensor(long id, String reason) {
    }

    // 聊天消息回调
    @Override
    public void onChatMessage(ChatMsg msg) {
        UserInfo info = new UserInfo();
        info.setName(msg.getSender());
        info.setId(msg.getSenderId());

        // Removes only plain <span> and </span> tags, e.g. "<span>hi</span>" becomes "hi"; tags
        // with attributes or other markup remain, and the untouched rich text is passed on as
        // well.
        String content = msg.getRichText().replace("<span>", "").replace("</span>", "");

        mPcLiveOptionInter.getChatInfo(info, content, msg.getRichText());
    }

    // 开关聊天。
    @Override
    public void onChatEnable(boolean enable) {
        // Both chat and Q&A receive the inverse of the SDK flag, so enable true is passed on as
        // false.
        mPcLiveOptionInter.onChatEnable(!enable);
        mPcLiveOptionInter.onQaEnable(!enable);
    }

    @Override
    public void onDocOpened(PduDoc pduDoc) {
        mPcLiveOptionInter.showDoc();
    }

    @Override
    public void onDocClosed(int id) {
        mPcLiveOptionInter.hideDoc();
    }

    @Override
    public void onDocGotoAnimation(int id, int size, int position) {

    }

    @Override
    public void onDocGotoPage(int id, int tag, int size) {

    }

    @Override
    public void onDocJoinConfirm(boolean judge) {
    }

    @Override
    public void onDocPageReady(int id, PduPage pduPage, byte[] data) {

    }

    @Override
    public void onDocPageSize(int id, int size) {
    }

    @Override
    public void onDocReceiveAnno(int id, int pageId, AbsAnno anno) {

    }

    @Override
    public void onDocRemoveAnno(int id, int pos, long annoid) {
    }

    @Override
    public void onDocSavedOnServer(int id, boolean success, boolean isAll) {

    }

    @Override
    public void onDocUploadStatus(int id, int reason) {
    }

    // 推送了yuv格式数据
    @Override
    public void onAsData(byte[] datas, int width, int height) {
        super.onAsData(datas, width, height);
        // Called for every pushed frame, so cameraLive(true) is repeated on each one.
        mPcLiveOptionInter.cameraLive(true);

    }

    @Override
    public void onJoin(boolean joined) {

    }

    @Override
    public void onLodFailed(String reason) {

    }

    @Override
    public void onLodPause(LiveodItem item) {

    }

    @Override
    public void onLodSkip(LiveodItem item) {

    }

    @Override
    public void onQaJoinConfirm(int result) {

    }

    @Override
    public void onQaSettingUpdate(boolean first, boolean second, boolean forbidden) {
        // 问答设置，是否禁言
        mPcLiveOptionInter.onAllQaEnable(!forbidden);
    }

    @Override
    public void onQaQuestion(QaQuestion qaQuestion, int action) {
        mPcLiveOptionInter.getQAInfo(qaQuestion, action);
    }

    @Override
    public void onInited(String param) {
        mPcLiveOptionInter.onInited(param);
    }

    @Override
    public void onErr(int err) {
        mPcLiveOptionInter.onErr(err);
    }


    @Override
    public void onChatMode(int mode) {
        super.onChatMode(mode);

        // Mode 0 maps to true and every other mode to false.
        mPcLiveOptionInter.onAllChatEnable(mode == 0);
    }

    @Override
    public void onAsJoinConfirm(boolean joined) {
    }
}
