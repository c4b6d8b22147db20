/*
 * Contract for the PC-side live controllers. GenseeNewController chooses RtsdkController or
 * PlayerSdkController by the lecturer flag, calls start to begin the session, and forwards chat,
 * Q&A, document and lifecycle calls to it. onRelease is called when the user leaves the live
 * session.
 */
package com.zxy.studentapp.business.live.controller;

import com.gensee.entity.ChatMsg;
import com.gensee.qa.QaQuestion;
import com.gensee.routine.UserInfo;
import com.zxy.studentapp.business.live.bean.GenseeDetailBean;
import com.zxy.studentapp.business.live.bean.GenssInitBean;
import com.zxy.studentapp.business.live.view.PcPlayerView;

public interface PcLiveOptionInter {

    void onInited(String param);


    void getChatInfo(UserInfo userInfo, String chatMsg, String richMsg);

    void onChatEnable(boolean chatAllow);

    void onAllChatEnable(boolean chatAllow);

    void onQaEnable(boolean enable);

    void onAllQaEnable(boolean enable);

    void refreshUI();

    void onDestroy();

    void getQAInfo(QaQuestion qa, int type);

    void chatLive(ChatMsg result);

    void qaAddLive(String s);

    /**
     * Called only from GenseeNewController.pclive, and only when the detail's liveType is not 2.
     */
    void start(GenssInitBean genssInitBean, GenseeDetailBean genseeDetailBean, PcPlayerView pcPlayerView);

    void hideDoc();

    void showDoc();

    void setSelf(UserInfo info);

    void onDocOpenOrCloes(boolean open);

    void setOriginLop(boolean origin);

    void setOriginVideo(boolean origin);

    void setOriginAs(boolean origin);

    void onErr(int err);

    void onPause(boolean multitasking);

    void onResume(boolean multitasking);

    /**
     * hideDoc reads this and passes it to the player view together with the show or hide flag.
     */
    boolean isDocsEmpty();

    void onRelease();

    void roomHandup();

    void roomHanddown();

    void cameraLive(boolean open);

    void liveTip(String tip);

    void closeMic();
}
