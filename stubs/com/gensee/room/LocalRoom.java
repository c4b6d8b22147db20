// Stand-in for the Gensee live SDK (com.gensee.*, served by no registry): Gensee's rooms live on its servers, which can't
// be reached here, so a room is kept on this machine, keyed by domain and live id. Members (Player, RtSdk) join and leave
// it; what one sends reaches the others through their listeners on the main thread. The room keeps its chat and Q&A,
// which VodSite and VODPlayer replay as the recorded class. camera, openDoc, closeDoc and mute are what the presenter's
// own client (not part of this app) does in the room.
package com.gensee.room;

import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.pdu.PduDoc;
import com.gensee.qa.QaAnswer;
import com.gensee.qa.QaQuestion;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

public class LocalRoom {
    public interface Member {
        UserInfo self();

        void joined();

        void left(int reason);

        void chat(ChatMsg msg);

        // action: 0 asked, 1 answered, 2 published, 3 unpublished
        void qa(QaQuestion question, int action);

        void camera(UserInfo owner, boolean on);

        void doc(PduDoc doc, boolean open);

        void mute(boolean qa, boolean all, boolean muted);
    }

    private static final Map<String, LocalRoom> ROOMS = new HashMap<>();
    public final String id;
    public final List<ChatMsg> chats = new ArrayList<>();
    public final List<QaQuestion> questions = new ArrayList<>();
    public final Set<Long> hands = new HashSet<>();
    public final List<DocInfo> docInfos = new ArrayList<>();
    private final List<Member> members = new ArrayList<>();
    private final List<PduDoc> docs = new ArrayList<>();
    private UserInfo cameraOwner;
    private boolean video;
    private long start, last;

    private LocalRoom(String id) {
        this.id = id;
    }

    public static synchronized LocalRoom get(String domain, String liveId) {
        return ROOMS.computeIfAbsent(domain + "/" + liveId, LocalRoom::new);
    }

    public static synchronized LocalRoom find(String id) {
        return ROOMS.get(id);
    }

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static void reply(OnTaskRet ret, boolean ok) {
        if (ret != null) post(() -> ret.onTaskRet(ok, 0, ok ? "" : "not in a room"));
    }

    // the class is recorded from the room's first event to its last
    public synchronized boolean recorded() {
        return start != 0;
    }

    public synchronized int duration() {
        return (int) (last - start);
    }

    public synchronized List<PduDoc> docs() {
        return new ArrayList<>(docs);
    }

    // whether the presenter's camera was on during the class
    public synchronized boolean video() {
        return video;
    }

    private void stamp() {
        last = System.currentTimeMillis();
        if (start == 0) start = last;
    }

    private void send(UserInfo except, Consumer<Member> event) {
        stamp();
        for (Member member : members) {
            if (member.self() != except) post(() -> event.accept(member));
        }
    }

    public synchronized void join(Member member) {
        members.add(member);
        UserInfo owner = cameraOwner;
        List<PduDoc> open = docs();
        stamp();
        post(() -> {
            member.joined();
            if (owner != null) member.camera(owner, true);
            for (PduDoc doc : open) member.doc(doc, true);
        });
    }

    public synchronized void leave(Member member) {
        if (!members.remove(member)) return;
        hands.remove(member.self().getId());
        if (cameraOwner == member.self()) camera(cameraOwner, false);
        stamp();
        post(() -> member.left(0));
    }

    private boolean isMember(UserInfo user) {
        for (Member member : members) {
            if (member.self() == user) return true;
        }
        return false;
    }

    public synchronized void chat(UserInfo from, ChatMsg msg) {
        msg.setSender(from);
        chats.add(msg);
        send(from, m -> m.chat(msg));
    }

    public synchronized void question(UserInfo from, String questionId, String content) {
        QaQuestion question = new QaQuestion();
        question.setStrQuestionId(questionId == null ? UUID.randomUUID().toString() : questionId);
        question.setStrQuestionContent(content);
        question.setStrQuestionOwnerName(from.getName());
        question.setLlQuestionOwnerId(from.getId());
        question.setDwQuestionTime(System.currentTimeMillis());
        questions.add(question);
        send(question, 0);
    }

    // members hear the question as it is when sent
    private void send(QaQuestion question, int action) {
        QaQuestion sent = new QaQuestion();
        sent.setStrQuestionId(question.getStrQuestionId());
        sent.setStrQuestionContent(question.getStrQuestionContent());
        sent.setStrQuestionOwnerName(question.getStrQuestionOwnerName());
        sent.setLlQuestionOwnerId(question.getLlQuestionOwnerId());
        sent.setDwQuestionTime(question.getDwQuestionTime());
        sent.setbPublished(question.isbPublished());
        sent.getQaAnswerList().addAll(question.getQaAnswerList());
        send(null, m -> m.qa(sent, action));
    }

    private QaQuestion question(String questionId) {
        for (QaQuestion question : questions) {
            if (question.getStrQuestionId().equals(questionId)) return question;
        }
        return null;
    }

    public synchronized boolean answer(UserInfo from, String questionId, String content) {
        QaQuestion question = question(questionId);
        if (question == null) return false;
        question.getQaAnswerList().add(new QaAnswer(UUID.randomUUID().toString(), content, from.getName(), System.currentTimeMillis()));
        send(question, 1);
        return true;
    }

    public synchronized boolean publish(String questionId, boolean publish) {
        QaQuestion question = question(questionId);
        if (question == null) return false;
        question.setbPublished(publish);
        send(question, publish ? 2 : 3);
        return true;
    }

    public synchronized boolean handUp(UserInfo user, boolean up) {
        if (!isMember(user)) return false;
        if (up) hands.add(user.getId());
        else hands.remove(user.getId());
        return true;
    }

    public synchronized void camera(UserInfo owner, boolean on) {
        cameraOwner = on ? owner : null;
        video |= on;
        send(null, m -> m.camera(owner, on));
    }

    public synchronized void openDoc(int docId, String name) {
        PduDoc doc = new PduDoc(docId, name);
        docs.add(doc);
        docInfos.add(new DocInfo());
        send(null, m -> m.doc(doc, true));
    }

    public synchronized void closeDoc(int docId) {
        for (PduDoc doc : docs()) {
            if (doc.id == docId) {
                docs.remove(doc);
                send(null, m -> m.doc(doc, false));
            }
        }
    }

    public synchronized void mute(boolean qa, boolean all, boolean muted) {
        send(null, m -> m.mute(qa, all, muted));
    }
}
