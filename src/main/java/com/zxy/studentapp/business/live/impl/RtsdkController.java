package com.zxy.studentapp.business.live.impl;

import android.app.Activity;

import com.alritec.commonlib.utils.ToastUtils;
import com.gensee.entity.ChatMsg;
import com.gensee.net.RtComp;
import com.gensee.qa.QaQuestion;
import com.gensee.room.RtSdk;
import com.gensee.routine.UserInfo;
import com.veldetra.utils.LivePlugin;
import com.zxy.studentapp.R;
import com.zxy.studentapp.business.live.bean.GenseeDetailBean;
import com.zxy.studentapp.business.live.bean.GenssInitBean;
import com.zxy.studentapp.business.live.bean.InitParamsProvider;
import com.zxy.studentapp.business.live.controller.LigthProvider;
import com.zxy.studentapp.business.live.controller.PcLiveMessageHandler;
import com.zxy.studentapp.business.live.view.PcPlayerView;

// 讲师进入 PC 直播: 经 RtNewImpl 驱动 RtSdk, 看到全部提问
public class RtsdkController extends BasePcLiveOption {
    private LivePlugin mLivePlugin;
    private RtNewImpl rtNewImpl;
    private RtSdk mRtSdk;
    private RtComp mComp;
    private PcPlayerView mPcPlayerView;
    private boolean originVideo, originLop, originAs;

    public RtsdkController(LivePlugin livePlugin) {
        mLivePlugin = livePlugin;
    }

    @Override
    public void start(GenssInitBean genssInitBean, GenseeDetailBean genseeDetailBean, PcPlayerView pcPlayerView) {
        Activity activity = mLivePlugin.cordova.getActivity();
        mPcPlayerView = pcPlayerView;
        // This first call binds the view to this controller. The second start call fills it with
        // the room data once initialisation has been requested.
        mPcPlayerView.start(this);
        rtNewImpl = new RtNewImpl(activity, this);
        rtNewImpl.setVideoView(mPcPlayerView.getVideoView());
        rtNewImpl.setGSDocViewGx(mPcPlayerView.getDocView());
        mRtSdk = rtNewImpl.getRtSdk();
        // Chat, doc and QA callbacks are attached before initialisation; joining happens later, in
        // onInited.
        mRtSdk.setChatCallback(rtNewImpl);
        mRtSdk.setDocCallback(rtNewImpl);
        mRtSdk.setQACallback(rtNewImpl);
        mComp = new RtComp(activity.getApplicationContext(), rtNewImpl);
        mComp.initWithGensee(new InitParamsProvider().initMobileParams(genssInitBean, genseeDetailBean, true));
        mPcPlayerView.start(genssInitBean, genseeDetailBean);
        mPcPlayerView.showPlayer();
        LigthProvider.getInstance().provideLigtht(activity);
    }

    @Override
    public void onInited(String param) {
        // Joining waits for RtComp's init result, whose param is passed straight through.
        rtNewImpl.joinWithParam("", param);
    }

    @Override
    public void onErr(int err) {
        Activity activity = mLivePlugin.cordova.getActivity();
        // -108 gets its own message. Any other code is shown with its number between two fixed
        // strings.
        liveTip(err == -108 ? activity.getString(R.string.third_error)
                : activity.getString(R.string.init_code) + err + activity.getString(R.string.code_explain));
    }

    @Override
    public void getChatInfo(UserInfo userInfo, String chatMsg, String richMsg) {
        PcLiveMessageHandler.getInstance().sendChatMsgToJs(userInfo, chatMsg, richMsg);
    }

    @Override
    public void chatLive(ChatMsg chatMsg) {
        mRtSdk.chatWithPublic(chatMsg, null);
    }

    @Override
    public void qaAddLive(String content) {
        mRtSdk.qaAddQuestion(content, null);
    }

    // 讲师收到全部问答, 撤回的标为 "1"
    @Override
    public void getQAInfo(QaQuestion qaQuestion, int qaFlag) {
        if (qaFlag == 3) {
            sendQaStatus(qaQuestion.getStrQuestionId(), "1");
        } else {
            qaFilter(qaQuestion, qaFlag);
        }
    }

    @Override
    public void roomHandup() {
        // handupResult moves onto the UI thread, because it changes views.
        mRtSdk.roomHandup("", (ret, id, desc) -> handupResult(ret, true, R.string.hand_up_suc));
    }

    @Override
    public void roomHanddown() {
        mRtSdk.roomHanddown(false, (ret, id, desc) -> handupResult(ret, false, R.string.cancel_hand_up_suc));
    }

    private void handupResult(boolean ok, boolean up, int tip) {
        // A failed request changes nothing and shows no toast.
        if (!ok) return;
        Activity activity = mLivePlugin.cordova.getActivity();
        activity.runOnUiThread(() -> {
            mPcPlayerView.handupImage(up);
            ToastUtils.show(activity, activity.getString(tip));
        });
    }

    @Override
    public void showDoc() {
        mPcPlayerView.showDoc(isDocsEmpty());
    }

    @Override
    public void hideDoc() {
        mPcPlayerView.hideDoc(isDocsEmpty());
    }

    @Override
    public boolean isDocsEmpty() {
        // True both before start() has run and when the room has no documents.
        return mRtSdk == null || mRtSdk.getDocModule().getDocs().isEmpty();
    }

    // 视频、插播、共享屏幕任一在推送时显示视频
    @Override
    public void cameraLive(boolean isShow) {
        // Any active source keeps the video shown. A camera turning off hides it only if lop and
        // screen share are also off.
        mPcPlayerView.cameraLive(isShow || originVideo || originLop || originAs);
    }

    @Override
    public void setOriginVideo(boolean isOrigin) {
        originVideo = isOrigin;
    }

    @Override
    public void setOriginLop(boolean isOrigin) {
        originLop = isOrigin;
    }

    @Override
    public void setOriginAs(boolean isOrigin) {
        originAs = isOrigin;
    }

    @Override
    public void refreshUI() {
        mPcPlayerView.refreshUI();
    }

    @Override
    public void liveTip(String tip) {
        PcLiveMessageHandler.getInstance().sendMsgToJs("0", tip);
    }

    @Override
    public void onDestroy() {
        onRelease();
    }

    @Override
    public void onRelease() {
        super.onRelease();
        if (mComp != null) {
            // The callback is cleared before RtComp is dropped, so a late init result does not
            // reach a released controller.
            mComp.setCallback(null);
            mComp = null;
        }
        if (rtNewImpl != null) {
            // Leave before releasing the SDK. mRtSdk is set together with rtNewImpl in start, and
            // nulling rtNewImpl makes a second onRelease skip this block.
            rtNewImpl.leave(false);
            mRtSdk.release(null);
            rtNewImpl = null;
        }
        // The light is released on every call, even if start never ran.
        LigthProvider.getInstance().releaseLight();
    }
}
