// Stand-in for the Gensee live SDK (com.gensee.*, served by no registry): a room member's chat events.
package com.gensee.callback;

import com.gensee.entity.ChatMsg;

public interface IChatCallBack {
    void onChatJoinConfirm(boolean joined);

    void onChatCensor(long id, String reason);

    void onChatMessage(ChatMsg msg);

    void onChatEnable(boolean enable);
}
