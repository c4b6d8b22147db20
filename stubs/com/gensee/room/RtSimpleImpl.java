// Stand-in for the Gensee live SDK (com.gensee.*, served by no registry): the base of a room client; joins a room on this
// machine with the parameter RtComp gave, and hears the room's events. Subclasses override what they handle.
package com.gensee.room;

import android.content.Context;

import com.gensee.callback.IAsCallBack;
import com.gensee.callback.ILodCallBack;
import com.gensee.callback.IVideoCallBack;
import com.gensee.routine.LiveodItem;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

public abstract class RtSimpleImpl implements IVideoCallBack, IAsCallBack, ILodCallBack {
    private final RtSdk rtSdk = new RtSdk(this);
    private GSVideoView videoView;

    public RtSdk getRtSdk() {
        return rtSdk;
    }

    public void setVideoView(GSVideoView videoView) {
        this.videoView = videoView;
    }

    public void setGSDocViewGx(GSDocViewGx docView) {
        rtSdk.docView = docView;
    }

    public void joinWithParam(String account, String param) {
        rtSdk.join(param);
    }

    public void leave(boolean end) {
        rtSdk.leave();
    }

    public abstract Context onGetContext();

    // code 0: joined; 1: the room could not be joined
    public void onRoomJoin(int code, UserInfo self, boolean needPwd) {
        onJoin(code == 0);
    }

    public void onRoomLeave(int reason) {
        onRelease(reason);
    }

    public void onRoomPublish(State state) {
    }

    public void onJoin(boolean joined) {
    }

    protected void onRelease(int reason) {
    }

    @Override
    public void onVideoActived(UserInfo user, boolean active) {
        if (active) {
            onVideoStart();
        } else {
            if (videoView != null) videoView.renderDefault();
            onVideoEnd();
        }
    }

    protected void onVideoStart() {
    }

    protected void onVideoEnd() {
    }

    @Override
    public void onAsJoinConfirm(boolean joined) {
    }

    @Override
    public void onAsBegin(long ownerId) {
    }

    @Override
    public void onAsEnd() {
    }

    @Override
    public void onAsData(byte[] data, int width, int height) {
    }

    @Override
    public void onLodStart(LiveodItem item) {
    }

    @Override
    public void onLodStop(LiveodItem item) {
    }

    @Override
    public void onLodPause(LiveodItem item) {
    }

    @Override
    public void onLodSkip(LiveodItem item) {
    }

    @Override
    public void onLodFailed(String reason) {
    }

    public void onAudioMicClosed() {
    }

    public void onAudioMicOpened() {
    }

    // mode 0: everyone may chat; 1: chat is closed
    public void onChatMode(int mode) {
    }
}
