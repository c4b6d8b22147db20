// Stand-in for the Gensee live SDK (com.gensee.*, served by no registry): a watcher of a room on this machine.
package com.gensee.player;

import android.content.Context;
import android.text.TextUtils;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.pdu.PduDoc;
import com.gensee.qa.QaQuestion;
import com.gensee.room.LocalRoom;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

import java.util.List;

public class Player implements LocalRoom.Member {
    public static final int ERR_PARAM = -1;
    private GSVideoView videoView;
    private GSDocViewGx docView;
    private OnPlayListener playListener;
    private OnChatListener chatListener;
    private OnQaListener qaListener;
    private LocalRoom room;
    private UserInfo self;

    public void setGSVideoView(GSVideoView videoView) {
        this.videoView = videoView;
    }

    public void setGSDocViewGx(GSDocViewGx docView) {
        this.docView = docView;
    }

    public void setOnChatListener(OnChatListener listener) {
        chatListener = listener;
    }

    public void setOnQaListener(OnQaListener listener) {
        qaListener = listener;
    }

    public void join(Context context, InitParam param, OnPlayListener listener) {
        playListener = listener;
        if (param == null || TextUtils.isEmpty(param.getDomain()) || TextUtils.isEmpty(param.getLiveId())) {
            LocalRoom.post(() -> listener.onErr(ERR_PARAM));
            return;
        }
        self = new UserInfo();
        self.setId(param.getUserId());
        self.setName(param.getNickName());
        room = LocalRoom.get(param.getDomain(), param.getLiveId());
        room.join(this);
    }

    public void handUp(boolean up, OnTaskRet ret) {
        LocalRoom.reply(ret, room != null && room.handUp(self, up));
    }

    public void chatToPublic(ChatMsg msg, OnTaskRet ret) {
        if (room != null) room.chat(self, msg);
        LocalRoom.reply(ret, room != null);
    }

    public void question(String questionId, String content) {
        if (room != null) room.question(self, questionId, content);
    }

    public void leave() {
        if (room != null) room.leave(this);
        room = null;
    }

    public void release(Context context) {
        leave();
        playListener = null;
        chatListener = null;
        qaListener = null;
    }

    @Override
    public UserInfo self() {
        return self;
    }

    @Override
    public void joined() {
        if (playListener != null) playListener.onJoin(OnPlayListener.JOIN_OK);
    }

    @Override
    public void left(int reason) {
        if (playListener != null) playListener.onLeave(reason);
    }

    @Override
    public void chat(ChatMsg msg) {
        if (chatListener != null) chatListener.onChatWithPublic(msg);
    }

    @Override
    public void qa(QaQuestion question, int action) {
        if (qaListener != null && (question.isbPublished() || action == 3)) qaListener.onQa(question, action);
    }

    @Override
    public void camera(UserInfo owner, boolean on) {
        if (!on && videoView != null) videoView.renderDefault();
        if (playListener == null) return;
        if (on) {
            playListener.onVideoBegin();
        } else {
            playListener.onVideoEnd();
        }
    }

    // the room shows its last open document, or none
    @Override
    public void doc(PduDoc doc, boolean open) {
        List<PduDoc> docs = room == null ? null : room.docs();
        PduDoc shown = open ? doc : docs == null || docs.isEmpty() ? null : docs.get(docs.size() - 1);
        if (shown == null && docView != null) docView.closeDoc();
        if (playListener != null) playListener.onDocSwitch(shown == null ? 0 : shown.id, shown == null ? "" : shown.name);
    }

    @Override
    public void mute(boolean qa, boolean all, boolean muted) {
        if (qa && qaListener != null) {
            if (all) qaListener.onRoomMute(muted);
            else qaListener.onQaMute(muted);
        } else if (!qa && chatListener != null) {
            if (all) chatListener.onRoomMute(muted);
            else chatListener.onMute(muted);
        }
    }
}
