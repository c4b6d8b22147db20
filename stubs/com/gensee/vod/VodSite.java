// Stand-in for the Gensee live SDK (com.gensee.*, served by no registry): finds the class recorded in a room on this
// machine and gives its chat and its published Q&A, a page at a time.
package com.gensee.vod;

import android.content.Context;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.qa.QaAnswer;
import com.gensee.qa.QaQuestion;
import com.gensee.room.LocalRoom;
import com.gensee.taskret.OnTaskRet;

import java.util.ArrayList;
import java.util.List;

public class VodSite {
    public static final int ERR_NOT_INIT = -1, ERR_NO_VOD = -2;
    static final int PAGE = 20;
    private static boolean inited;
    private OnVodListener listener;

    public interface OnVodListener {
        void onChatHistory(String vodId, List<ChatMsg> msgs, int page, boolean hasMore);

        void onQaHistory(String vodId, List<QAMsg> msgs, int page, boolean hasMore);

        void onVodObject(String vodId);

        void onVodDetail(VodObject vodObject);

        void onVodErr(int errorCode);
    }

    public VodSite(Context context) {
    }

    public static void init(Context context, OnTaskRet ret) {
        inited = true;
        LocalRoom.reply(ret, true);
    }

    public static void release() {
        inited = false;
    }

    public void setVodListener(OnVodListener listener) {
        this.listener = listener;
    }

    public void getVodObject(InitParam param) {
        LocalRoom room = param == null ? null : LocalRoom.find(param.getDomain() + "/" + param.getLiveId());
        int err = !inited ? ERR_NOT_INIT : room == null || !room.recorded() ? ERR_NO_VOD : 0;
        LocalRoom.post(() -> {
            if (err != 0) {
                listener.onVodErr(err);
            } else {
                listener.onVodObject(room.id);
            }
        });
    }

    public void getChatHistory(String vodId, int page) {
        LocalRoom room = LocalRoom.find(vodId);
        List<ChatMsg> all = new ArrayList<>();
        if (room != null) {
            synchronized (room) {
                all.addAll(room.chats);
            }
        }
        LocalRoom.post(() -> listener.onChatHistory(vodId, page(all, page), page, page * PAGE < all.size()));
    }

    public void getQaHistory(String vodId, int page) {
        LocalRoom room = LocalRoom.find(vodId);
        List<QAMsg> all = new ArrayList<>();
        if (room != null) {
            synchronized (room) {
                for (QaQuestion question : room.questions) {
                    if (!question.isbPublished()) continue;
                    for (QaAnswer answer : question.getQaAnswerList()) all.add(new QAMsg(question, answer));
                    if (question.getQaAnswerList().isEmpty()) all.add(new QAMsg(question, null));
                }
            }
        }
        LocalRoom.post(() -> listener.onQaHistory(vodId, page(all, page), page, page * PAGE < all.size()));
    }

    private static <T> List<T> page(List<T> all, int page) {
        int from = Math.min(Math.max(page - 1, 0) * PAGE, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + PAGE, all.size())));
    }
}
