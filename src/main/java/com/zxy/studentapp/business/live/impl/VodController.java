/*
 * Drives GenSee on-demand playback for a PcPlayerView: initVod schedules, one second later,
 * creation of a VodSite and VODPlayer and a request for the vod object, and onVodObject then calls
 * playVod, which starts playback, requests the first chat and Q&A history pages and wires the seek
 * bar. History pages arrive through callbacks; each message is converted and sent to the web front
 * end, and the next page is requested while hasMore is true. Play-state callbacks update the view,
 * whose vodIsPlaying and vodPauseByScreen flags are shared with onPause and onResume. releaseVod
 * cancels a pending start and stops the player.
 */
package com.zxy.studentapp.business.live.impl;

import android.app.Activity;
import android.view.View;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.media.GSOLPlayer;
import com.gensee.media.VODPlayer;
import com.gensee.routine.UserInfo;
import com.gensee.vod.VodSite;
import com.zxy.studentapp.business.live.bean.GenseeDetailBean;
import com.zxy.studentapp.business.live.bean.GenssInitBean;
import com.zxy.studentapp.business.live.bean.InitParamsProvider;
import com.zxy.studentapp.business.live.bean.QaLiveBean;
import com.zxy.studentapp.business.live.controller.LigthProvider;
import com.zxy.studentapp.business.live.controller.PcLiveMessageHandler;
import com.zxy.studentapp.business.live.view.PcPlayerView;

import java.util.List;

public class VodController implements VodSite.OnVodListener, GSOLPlayer.OnOLPlayListener {

    /**
     * Null until the delayed start runs; playVod and pauseOrResume use it unchecked, so they must
     * not be called before then.
     */
    private VODPlayer vodPlayer;
    private VodSite vodSite;
    PcPlayerView mPcPlayerView;
    Activity mActivity;

    /**
     * Latest playback position reported through onPosition.
     */
    private int pos;
    /**
     * Set by onInit and used to turn the seek-bar percentage into a position; zero until then.
     */
    private int duration;

    public VodController(Activity context, PcPlayerView playerView) {
        this.mActivity = context;
        this.mPcPlayerView = playerView;
    }

    /**
     * Time of the last initVod call, stamped for refused calls as well as accepted ones.
     */
    private long lastVodReleaseTime = 0;
    // 延迟加载点播的任务, 离开时未执行的要取消
    private Runnable vodStart;

    /**
     * 初始化点播
     *
     * @param genssInitBean
     */
    public void initVod(GenseeDetailBean genseeBean, GenssInitBean genssInitBean, String vodToken, String config) {


        long now = System.currentTimeMillis();
        long offset = now - lastVodReleaseTime;
        lastVodReleaseTime = now;
        // The stamp is updated before this check, so calls under a second apart keep being
        // refused: calls at t, t+500 and t+1200 ms run only the first, since each is compared with
        // the call before it.
        if (offset < 1000) {
            //保证再次播放点播之前，已经调用close方法了
            return;
        }
        // Deferred by one second and kept in a field so releaseVod can cancel it if the user
        // leaves first.
        vodStart = () -> {
            vodSite = new VodSite(mActivity);
            vodPlayer = new VODPlayer();
            // 点播初始化参数
            InitParam initParam = new InitParamsProvider().initVodeParams(genseeBean, genssInitBean.getUid(), genssInitBean.getName(), vodToken, config);
            // The light provider is engaged only when init params were built, while the object
            // request below runs in either case.
            if (initParam != null) {
                LigthProvider.getInstance().provideLigtht(mActivity);
            }

            vodSite.setVodListener(this); // 为VodSite设置监听
            // The result arrives asynchronously in onVodObject, which starts playback.
            vodSite.getVodObject(initParam); // 通过VodSite提供的接口getVodObject获取点播对象
            mPcPlayerView.addGenseeView();
            mPcPlayerView.getVideoView().renderDefault();
            mPcPlayerView.getDocView().closeDoc();
            // The video view is reset to its default render, its document view closed, and it
            // starts hidden.
            mPcPlayerView.getVideoView().setVisibility(View.INVISIBLE);
            vodPlayer.setGSVideoView(mPcPlayerView.getVideoView());
            vodPlayer.setGSDocViewGx(mPcPlayerView.getDocView());
        };
        mPcPlayerView.getPlayerBaseView().postDelayed(vodStart, 1000);

    }

    public void releaseVod(PcPlayerView playerView) {
        // Removing the pending start keeps the player from being created after the view is
        // released; vodPlayer stays null if the start never ran, hence the check.
        playerView.getPlayerBaseView().removeCallbacks(vodStart);
        if (vodPlayer != null) {
            vodPlayer.stop();
            vodPlayer.release();
        }
        playerView.releaseVod();
        LigthProvider.getInstance().releaseLight();
    }

    /**
     * 开始点播
     */
    public void playVod(String vodId) {
        vodPlayer.play(vodId, this, "", false);

        // 发起请求，获取点播聊天与问答的历史信息
        vodSite.getChatHistory(vodId, 1);
        // Both history requests start at page 1; later pages are pulled in sendVodHisChat and
        // sendVodHisQa.
        vodSite.getQaHistory(vodId, 1);

        mPcPlayerView.setVodController(this);
        // 点播进度条
        mPcPlayerView.initVodControllerView(seekBar -> {
            // Progress is treated as a 0-100 percentage of duration, e.g. progress 25 with
            // duration 600000 seeks to 150000; before onInit the duration is 0 and every seek goes
            // to 0.
            vodPlayer.seekTo((int) (seekBar.getProgress() / 100.0f * duration));
        });

    }

    public void onResume(boolean multitasking) {
        // Resumes only when onPause set vodPauseByScreen and the view is not playing; the flag is
        // cleared so one pause gets at most one resume.
        if (!mPcPlayerView.vodIsPlaying && vodPlayer != null) {
            if (mPcPlayerView.vodPauseByScreen) {
                vodPlayer.resume();
                mPcPlayerView.vodPauseByScreen = false;
            }
        }
    }

    public void onPause(boolean multitasking) {
        if (mPcPlayerView.vodIsPlaying && vodPlayer != null) {
            vodPlayer.pause();
            mPcPlayerView.vodPauseByScreen = true;
        }
    }


    public void onDestroy() {
        // Static release on the VodSite class, separate from the per-player cleanup in releaseVod.
        VodSite.release();
    }

    public void onRelease() {
    }

    @Override
    public void onPlayPause() {
        mPcPlayerView.vodPause();
    }

    @Override
    public void onPlayResume() {
        mPcPlayerView.vodPlaying();
    }

    @Override
    public void onPlayStop() {
        mPcPlayerView.vodPause();

    }

    @Override
    public void onSeek(int position) {
        // 拖动完成后恢复播放
        if ((vodPlayer != null)) {
            vodPlayer.resume();
        }
        
    }

    @Override
    public void onPosition(int timestamp) {
        pos = timestamp;
        mPcPlayerView.vodSeekTo(timestamp);
    }

    @Override
    public void onInit(int result, boolean video, int duration, List<DocInfo> docInfos) {
        // Only result 0 marks the view as playing, but duration and document visibility are
        // updated for any result.
        if (result == 0) {
            mPcPlayerView.vodPlaying();
        }
        this.duration = duration;
        // Documents are shown only when the list is non-null and non-empty.
        mPcPlayerView.isVodDocDisplay(docInfos != null && docInfos.size() > 0);
    }

    @Override
    public void onVideoStart() {
        mPcPlayerView.videoStart();
    }


    /**
     * 历史聊天信息返回
     *
     * @param vodId
     * @param chatlist
     * @param page
     * @param hasMore
     */
    @Override
    public void onChatHistory(String vodId, List<ChatMsg> chatlist, int page, boolean hasMore) {
        // 点播聊天返回数据。
        sendVodHisChat(vodId, chatlist, page, hasMore);

    }

    /**
     * 历史问答信息返回
     *
     * @param vodId
     * @param qaList
     * @param page
     * @param hasMore
     */
    @Override
    public void onQaHistory(String vodId, List<QAMsg> qaList, int page, boolean hasMore) {

        sendVodHisQa(vodId, qaList, page, hasMore);

    }

    @Override
    public void onVodObject(String vodId) {
        // This callback is the only step here that leads from the vod object request to playback.
        playVod(vodId);
    }

    // 在点播是切换
    public void pauseOrResume(boolean isStop) {
        // true pauses and false resumes; the player must already exist.
        if (isStop) {
            vodPlayer.pause();
        } else {
            vodPlayer.resume();
        }
    }

    @Override
    public void onVodDetail(VodObject vodObject) {

    }

    // 点播出错
    @Override
    public void onVodErr(int errorCode) {

    }

    @Override
    public void onDocInfo(List<DocInfo> docInfos) {
        mPcPlayerView.isVodDocDisplay(docInfos.size() > 0);
    }

    public float getDuration() {
        // Widened to float from the int duration.
        return duration;
    }

    // 点播问答数据
    public void sendVodHisQa(String vodId, List<QAMsg> qaList, int page, boolean hasMore) {
        // All messages of a page are sent before the next page is requested.
        for (QAMsg qaMsg : qaList) {
            sendVodQa(qaMsg);
        }
        if (hasMore) {
            // The paging chain ends only when the SDK reports hasMore false.
            vodSite.getQaHistory(vodId, page + 1);
        }
    }

    // 点播聊天数据
    public void sendVodHisChat(String vodId, List<ChatMsg> chatlist, int page, boolean hasMore) {
        for (ChatMsg chatMsg : chatlist) {
            sendVodChat(chatMsg);
        }
        if (hasMore) {
            vodSite.getChatHistory(vodId, page + 1);
        }
    }

    // 给前端发送点播qa

    public synchronized void sendVodQa(QAMsg msg) {

        // Synchronized on the controller, so chat and Q&A sends run one at a time; question and
        // answer fields are copied one to one into the bean sent under the tag "4".
        QaLiveBean qaLiveBean = new QaLiveBean();
        qaLiveBean.setDwQuestionTime(msg.getQuestTimgstamp());
        qaLiveBean.setStrQuestionContent(msg.getQuestion());
        qaLiveBean.setStrQuestionId(msg.getQuestId());
        qaLiveBean.setStrQuestionOwnerName(msg.getQuestOwnerName());

        qaLiveBean.setDwAnswerTime(msg.getAnswerTimestamp());
        qaLiveBean.setStrAnswerContent(msg.getAnswer());
        qaLiveBean.setStrAnswerId(msg.getAnswerId());
        qaLiveBean.setStrAnswerOwnerName(msg.getAnswerOwner());

        PcLiveMessageHandler.getInstance().sendMsgToJs("4", qaLiveBean);
    }

    // 给前端发送vod chat
    public synchronized void sendVodChat(ChatMsg msg) {
        UserInfo info = new UserInfo();
        // Both client type and role are filled from the sender role.
        info.setClientType(msg.getSenderRole()); // 客户端类型
        info.setId(msg.getSenderId());
        info.setName(msg.getSender());
        info.setRole(msg.getSenderRole());
        // Passes both the plain content and the rich text.
        PcLiveMessageHandler.getInstance().sendChatMsgToJs(info, msg.getContent(), msg.getRichText());
    }

    @Override
    public void onError(int errorCode) {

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


    @Override
    public void onAudioLevel(int level) {
    }

}
