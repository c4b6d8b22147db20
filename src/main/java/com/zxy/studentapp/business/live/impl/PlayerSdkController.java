/*
 * Runs a Gensee Player session for the PC live view and is the PcLiveOptionInter that its three
 * listeners call back into. start creates the Player and wires it to the view and listeners. It
 * joins with parameters built from the init and detail beans, then notifies JS and shows the
 * player. Hand-up, chat and question actions use mPlayer directly, so they need start to have run
 * and onRelease not yet. Document state lives in docIsEmpty: onDocOpenOrCloes writes it, and
 * showDoc, hideDoc and isDocsEmpty read it.
 */
package com.zxy.studentapp.business.live.impl;

import com.veldetra.utils.LivePlugin;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.player.Player;
import com.gensee.qa.QaQuestion;
import com.gensee.routine.UserInfo;
import com.alritec.commonlib.utils.ToastUtils;
import com.zxy.studentapp.R;
import com.zxy.studentapp.business.live.bean.GenseeDetailBean;
import com.zxy.studentapp.business.live.bean.GenssInitBean;
import com.zxy.studentapp.business.live.bean.InitParamsProvider;
import com.zxy.studentapp.business.live.controller.LigthProvider;
import com.zxy.studentapp.business.live.controller.PcLiveMessageHandler;
import com.zxy.studentapp.business.live.view.PcPlayerView;

public class PlayerSdkController extends BasePcLiveOption {
    private LivePlugin mLivePlugin;
    PlayerListenerImpl playerListener = null;
    PlayerChatListener playerChatListener = null;
    PlayerQaListener playerQaListener = null;
    private Player mPlayer;
    PcPlayerView mPcPlayerView;
    GenssInitBean mGenssInitBean;
    /**
     * Starts true, becomes false once the player reports an open document, and returns to true in
     * onRelease.
     */
    private boolean docIsEmpty=true;

    public PlayerSdkController(LivePlugin livePlugin) {
        mLivePlugin = livePlugin;
        if (playerListener == null) {
            playerListener = new PlayerListenerImpl(mLivePlugin.cordova.getActivity(), this);
        }
        if (playerChatListener == null) {
            playerChatListener = new PlayerChatListener(mLivePlugin.cordova.getActivity(), this);
        }
        if(playerQaListener==null){
            playerQaListener=new PlayerQaListener(mLivePlugin.cordova.getActivity(),this);
        }
    }

    @Override
    public void start(GenssInitBean genssInitbean, GenseeDetailBean genseeDetailBean, PcPlayerView pcPlayerView) {
        this.mGenssInitBean = genssInitbean;
        this.mPcPlayerView = pcPlayerView;
        mPcPlayerView.start(this);
        mPlayer = new Player();
        // The video and document views and the chat and Q&A listeners are attached before join, so
        // events from the join onward reach them; the play listener is passed to join itself.
        mPlayer.setGSVideoView(mPcPlayerView.getVideoView());
        mPlayer.setGSDocViewGx(mPcPlayerView.getDocView());
        mPlayer.setOnChatListener(playerChatListener);
        mPlayer.setOnQaListener(playerQaListener);
        InitParam param = new InitParamsProvider().initPlayerParams(genssInitbean, genseeDetailBean);
        mPlayer.join(mLivePlugin.cordova.getActivity(), param, playerListener);
        // JS gets the detail bean under code "1" right after join is requested, without waiting
        // for onJoin.
        PcLiveMessageHandler.getInstance().sendMsgToJs("1", genseeDetailBean);
        mPcPlayerView.start(mGenssInitBean,genseeDetailBean);
        mPcPlayerView.showPlayer();
        LigthProvider.getInstance().provideLigtht(mLivePlugin.cordova.getActivity());
    }

    @Override
    public void getChatInfo(UserInfo userInfo, String chatMsg, String richMsg) {
        PcLiveMessageHandler.getInstance().sendChatMsgToJs(userInfo,chatMsg,richMsg);
    }

    @Override
    public void roomHandup() {
        // Only when ret is true are the hand-up image and toast updated, on the UI thread through
        // runOnUiThread. A refused request changes nothing visible.
        mPlayer.handUp(true, (ret, id, desc) -> {
            if (ret) {
                mLivePlugin.cordova.getActivity().runOnUiThread(() -> {
                    mPcPlayerView.handupImage(true);
                    ToastUtils.show(mLivePlugin.cordova.getActivity(), mLivePlugin.cordova.getActivity().getResources().getString(R.string.hand_up_suc));

                });
            }
        });
    }

    @Override
    public void roomHanddown() {
        // Same flow as roomHandup with false, showing the cancel toast on success.
        mPlayer.handUp(false, (ret, id, desc) -> {
            if (ret) {
                mLivePlugin.cordova.getActivity().runOnUiThread(() -> {
                    mPcPlayerView.handupImage(false);
                    ToastUtils.show(mLivePlugin.cordova.getActivity(), mLivePlugin.cordova.getActivity().getResources().getString(R.string.cancel_hand_up_suc));

                });
            }
        });
    }

    @Override
    public void showDoc() {
        mPcPlayerView.showDoc(docIsEmpty);
    }

    @Override
    public void hideDoc() {
        mPcPlayerView.hideDoc(docIsEmpty);
    }

    @Override
    public void cameraLive(boolean isShow) {
        mPcPlayerView.cameraLive(isShow);
    }

    @Override
    public void getQAInfo(QaQuestion qaQuestion, int qaFlag) {
        // Unpublished questions only send status "1". Published ones go through qaFilter, with the
        // incoming qaFlag replaced by 0.
        if (qaQuestion.isbPublished()) {
            qaFilter(qaQuestion, 0);
        } else {
            sendQaStatus(qaQuestion.getStrQuestionId(), "1");
        }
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

        // The null check and the reset to null let onRelease run more than once; a second call
        // skips leave and release.
        if (mPlayer != null) {
            mPlayer.leave();
            mPlayer.release(mLivePlugin.cordova.getActivity());
            mPlayer = null;
        }
        LigthProvider.getInstance().releaseLight();
        // Resetting the flag means the next session starts as if no document were open.
        docIsEmpty = true;
    }

    @Override
    public void chatLive(ChatMsg chatMsg) {
        // mPlayer is used directly, so start must have run; no callback is passed.
        mPlayer.chatToPublic(chatMsg, null);
    }

    @Override
    public void qaAddLive(String content) {
        // The millisecond time as text becomes the id, which is given to the player and also set
        // on the local copy sent to JS.
        String strQuestionId = "" + System.currentTimeMillis();
        mPlayer.question(strQuestionId, content);
        QaQuestion qaQuestion = new QaQuestion();
        qaQuestion.setStrQuestionContent(content);
        qaQuestion.setStrQuestionId(strQuestionId);
        qaQuestion.setDwQuestionTime(System.currentTimeMillis());
        // The owner name comes from the init bean, so the local echo shows this user as the asker.
        qaQuestion.setStrQuestionOwnerName(mGenssInitBean.getName());
        // The echo uses code "4", the same code sendQa uses, and is followed by status "0".
        PcLiveMessageHandler.getInstance().sendMsgToJs("4", qaQuestion);
        sendQaStatus(strQuestionId, "0");
    }

    @Override
    public boolean isDocsEmpty() {
        return docIsEmpty;
    }

    @Override
    public void onDocOpenOrCloes(boolean open) {
        // An open document gives docIsEmpty false. Example: onDocSwitch with id 5 sets it false
        // before showDoc reads it.
        docIsEmpty = !open;
    }
}
