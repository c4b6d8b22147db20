// Stand-in for the Gensee live SDK (com.gensee.*, served by no registry): a watcher's room events.
package com.gensee.player;

import com.gensee.entity.LiveInfo;
import com.gensee.entity.PayInfo;
import com.gensee.entity.PingEntity;
import com.gensee.entity.RewardResult;
import com.gensee.routine.UserInfo;

import java.util.List;

public interface OnPlayListener {
    int JOIN_OK = 6;

    void onJoin(int result);

    void onLeave(int reason);

    void onAudioLevel(int level);

    void onVideoBegin();

    void onVideoEnd();

    void onVideoSize(int width, int height, boolean b);

    void onUserJoin(UserInfo user);

    void onUserLeave(UserInfo user);

    void onUserUpdate(UserInfo user);

    void onModuleFocus(int module);

    void onSubject(String subject);

    void onErr(int err);

    void onInvite(int type, boolean b);

    void onDocSwitch(int docId, String docName);

    void onCameraNotify(int i);

    void onFileShare(int i, String name, String url);

    void onFileShareDl(int i, String name, String url);

    void onThirdVote(String url);

    void onLiveText(String text, String s);

    void onRewordEnable(boolean b, boolean b1);

    void onRedBagTip(RewardResult result);

    void onRosterTotal(int total);

    void onPublish(boolean publish);

    void onReconnecting();

    void onGetUserInfo(UserInfo[] users);

    void onLottery(int i, String s);

    void onGotoPay(PayInfo info);

    void onPublicMsg(long id, String msg);

    void onIdcList(List<PingEntity> list);

    void onMicNotify(int i);

    void onRollcall(int i);

    void onPageSize(int i, int width, int height);

    void onLiveInfo(LiveInfo info);

    void onVideoDataNotify();

    void onCaching(boolean caching);

    void onScreenStatus(boolean b);
}
