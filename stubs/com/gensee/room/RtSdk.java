// Stand-in for the Gensee live SDK (com.gensee.*, served by no registry): a room client's operations (chat, Q&A, hands,
// documents, camera) on a room on this machine, and the delivery of the room's events to the callbacks set.
package com.gensee.room;

import com.gensee.callback.IAsCallBack;
import com.gensee.callback.IChatCallBack;
import com.gensee.callback.IDocCallBack;
import com.gensee.callback.ILodCallBack;
import com.gensee.callback.IQACallback;
import com.gensee.callback.IVideoCallBack;
import com.gensee.entity.ChatMsg;
import com.gensee.pdu.PduDoc;
import com.gensee.qa.QaQuestion;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;

import java.util.ArrayList;
import java.util.List;

public class RtSdk implements LocalRoom.Member {
    private final RtSimpleImpl owner;
    private final DocModule docModule = new DocModule();
    private LocalRoom room;
    private UserInfo self;
    private IChatCallBack chatCallback;
    private IQACallback qaCallback;
    private IDocCallBack docCallback;
    private IVideoCallBack videoCallback;
    GSDocViewGx docView;

    RtSdk(RtSimpleImpl owner) {
        this.owner = owner;
        videoCallback = owner;
    }

    // param from RtComp: room id, user id and name, one a line
    void join(String param) {
        String[] parts = param == null ? new String[0] : param.split("\n", 3);
        room = parts.length == 3 ? LocalRoom.find(parts[0]) : null;
        if (room == null) {
            LocalRoom.post(() -> owner.onRoomJoin(1, null, false));
            return;
        }
        self = new UserInfo();
        self.setId(Long.parseLong(parts[1]));
        self.setName(parts[2]);
        room.join(this);
    }

    void leave() {
        if (room != null) room.leave(this);
        room = null;
    }

    public void release(OnTaskRet ret) {
        leave();
        LocalRoom.reply(ret, true);
    }

    public DocModule getDocModule() {
        return docModule;
    }

    public void setChatCallback(IChatCallBack callback) {
        chatCallback = callback;
    }

    public void setQACallback(IQACallback callback) {
        qaCallback = callback;
    }

    public void setDocCallback(IDocCallBack callback) {
        docCallback = callback;
    }

    public void setVideoCallBack(IVideoCallBack callback) {
        videoCallback = callback;
    }

    // screen sharing and played media are not carried by the rooms on this machine
    public void setAsCallBack(IAsCallBack callback) {
    }

    public void setLodCallBack(ILodCallBack callback) {
    }

    public void chatWithPublic(ChatMsg msg, OnTaskRet ret) {
        if (room != null) room.chat(self, msg);
        LocalRoom.reply(ret, room != null);
    }

    public void qaAddQuestion(String content, OnTaskRet ret) {
        if (room != null) room.question(self, null, content);
        LocalRoom.reply(ret, room != null);
    }

    public void qaAddAnswer(String questionId, String content, OnTaskRet ret) {
        LocalRoom.reply(ret, room != null && room.answer(self, questionId, content));
    }

    public void qaPublish(String questionId, boolean publish, OnTaskRet ret) {
        LocalRoom.reply(ret, room != null && room.publish(questionId, publish));
    }

    public void roomHandup(String data, OnTaskRet ret) {
        LocalRoom.reply(ret, room != null && room.handUp(self, true));
    }

    public void roomHanddown(boolean all, OnTaskRet ret) {
        LocalRoom.reply(ret, room != null && room.handUp(self, false));
    }

    // opens or closes this client's camera in the room (a lecturer publishing from the phone)
    public void videoActive(boolean on) {
        if (room != null) room.camera(self, on);
    }

    public class DocModule {
        public List<PduDoc> getDocs() {
            return room == null ? new ArrayList<>() : room.docs();
        }

        // shows the room's open documents again
        public void synCurrentDoc() {
            for (PduDoc doc : getDocs()) doc(doc, true);
        }
    }

    @Override
    public UserInfo self() {
        return self;
    }

    @Override
    public void joined() {
        owner.onRoomJoin(0, self, false);
    }

    @Override
    public void left(int reason) {
        owner.onRoomLeave(reason);
    }

    @Override
    public void chat(ChatMsg msg) {
        if (chatCallback != null) chatCallback.onChatMessage(msg);
    }

    @Override
    public void qa(QaQuestion question, int action) {
        if (qaCallback != null) qaCallback.onQaQuestion(question, action);
    }

    @Override
    public void camera(UserInfo cameraOwner, boolean on) {
        if (videoCallback != null) videoCallback.onVideoActived(cameraOwner, on);
    }

    @Override
    public void doc(PduDoc doc, boolean open) {
        if (!open && docView != null) docView.closeDoc();
        if (docCallback == null) return;
        if (open) {
            docCallback.onDocOpened(doc);
        } else {
            docCallback.onDocClosed(doc.id);
        }
    }

    @Override
    public void mute(boolean qa, boolean all, boolean muted) {
        if (qa) {
            if (all && qaCallback != null) qaCallback.onQaSettingUpdate(false, false, muted);
        } else if (all) {
            owner.onChatMode(muted ? 1 : 0);
        } else if (chatCallback != null) {
            chatCallback.onChatEnable(!muted);
        }
    }
}
