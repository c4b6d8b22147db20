/*
 * Receives player lifecycle events and turns the few it uses into user feedback or
 * PcLiveOptionInter calls. A successful join shows a toast, and one join result and one leave
 * reason push a tip through liveTip. Video begin and end toggle the camera view, and document
 * switches open or close the document area. Errors are only logged, and every other callback has
 * an empty body.
 */
package com.zxy.studentapp.business.live.impl;

import android.app.Activity;
import android.util.Log;

import com.gensee.entity.LiveInfo;
import com.gensee.entity.PayInfo;
import com.gensee.entity.PingEntity;
import com.gensee.entity.RewardResult;
import com.gensee.player.OnPlayListener;
import com.gensee.routine.UserInfo;
import com.alritec.commonlib.utils.ToastUtils;
import com.zxy.studentapp.R;
import com.zxy.studentapp.business.live.controller.PcLiveOptionInter;

import java.util.List;

public class PlayerListenerImpl implements OnPlayListener {
    private PcLiveOptionInter mPcLiveOptionInter;
    private final Activity mActivity;

    public PlayerListenerImpl(Activity activity, PcLiveOptionInter pcLiveOptionInter) {
        mPcLiveOptionInter = pcLiveOptionInter;
        mActivity = activity;
    }

    @Override
    public void onJoin(int result) {
        Log.d("PlayerListenerImpl", "player join " + result);
        // JOIN_OK comes from OnPlayListener; only this result shows the join_suc toast.
        if (result == JOIN_OK) {
            String tip = mActivity.getResources().getString(R.string.join_suc);
            ToastUtils.showInMainThread(tip, mActivity);
        }
        // Result 16 gets the join_error_login tip through liveTip. Every other result besides
        // JOIN_OK appears only in the log line above.
        if (result == 16) {
            String tip = mActivity.getResources().getString(R.string.join_error_login);
            mPcLiveOptionInter.liveTip(tip);
        }
    }

    @Override
    public void onLeave(int reason) {
        String tip = null;
        // Only reason 4 maps to a tip (shut_down); for any other reason tip stays null and nothing
        // is sent.
        switch (reason) {
            case 4:
                tip = mActivity.getResources().getString(R.string.shut_down);
                break;
        }
        if (tip != null) {
            mPcLiveOptionInter.liveTip(tip);
        }
    }

    @Override
    public void onAudioLevel(int i) {

    }

    @Override
    public void onVideoBegin() {
        // Only video start and end reach the options interface; size changes are ignored.
        mPcLiveOptionInter.cameraLive(true);
        Log.d("PlayerListenerImpl", "player onVideoBegin");
    }

    @Override
    public void onVideoEnd() {
        mPcLiveOptionInter.cameraLive(false);
        Log.d("PlayerListenerImpl", "player onVideoEnd");
    }

    @Override
    public void onVideoSize(int i, int i1, boolean b) {

    }

    @Override
    public void onUserJoin(UserInfo userInfo) {

    }

    @Override
    public void onUserLeave(UserInfo userInfo) {

    }

    @Override
    public void onUserUpdate(UserInfo userInfo) {

    }

    @Override
    public void onModuleFocus(int i) {

    }

    @Override
    public void onSubject(String s) {

    }

    @Override
    public void onErr(int err) {
        // Errors are logged and not passed on to the options interface.
        Log.d("PlayerListenerImpl", "player join onErr" + err);
    }

    @Override
    public void onInvite(int i, boolean b) {

    }

    @Override
    public void onDocSwitch(int docId, String docName) {
        // The document id alone decides: an id above zero counts as open, while zero or a negative
        // id counts as closed. The flag is set before showDoc or hideDoc, so PlayerSdkController's
        // docIsEmpty is already current when those calls read it. Example: id 3 sets open and
        // calls showDoc, and id 0 calls hideDoc.
        mPcLiveOptionInter.onDocOpenOrCloes(docId > 0);
        if (docId > 0) {
            mPcLiveOptionInter.showDoc();
        } else {
            mPcLiveOptionInter.hideDoc();
        }
        Log.d("PlayerListenerImpl", "player onDocSwitch " + docId + "---" + docName);
    }

    @Override
    public void onCameraNotify(int i) {

    }

    @Override
    public void onFileShare(int i, String s, String s1) {

    }

    @Override
    public void onFileShareDl(int i, String s, String s1) {

    }

    @Override
    public void onThirdVote(String s) {

    }

    @Override
    public void onLiveText(String s, String s1) {

    }

    @Override
    public void onRewordEnable(boolean b, boolean b1) {

    }

    @Override
    public void onRedBagTip(RewardResult rewardResult) {

    }

    @Override
    public void onRosterTotal(int i) {

    }

    @Override
    public void onPublish(boolean b) {

    }

    @Override
    public void onReconnecting() {

    }

    @Override
    public void onGetUserInfo(UserInfo[] userInfos) {

    }

    @Override
    public void onLottery(int i, String s) {

    }

    @Override
    public void onGotoPay(PayInfo payInfo) {

    }

    @Override
    public void onPublicMsg(long l, String s) {

    }

    @Override
    public void onIdcList(List<PingEntity> list) {

    }

    @Override
    public void onMicNotify(int i) {

    }

    @Override
    public void onRollcall(int i) {

    }

    @Override
    public void onPageSize(int i, int i1, int i2) {

    }

    @Override
    public void onLiveInfo(LiveInfo liveInfo) {

    }

    @Override
    public void onVideoDataNotify() {

    }

    @Override
    public void onCaching(boolean b) {

    }

    @Override
    public void onScreenStatus(boolean b) {

    }


}
