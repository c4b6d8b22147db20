// Stand-in for the Gensee live SDK (com.gensee.*, served by no registry): a watcher's chat events.
package com.gensee.player;

import com.gensee.entity.ChatMsg;

public interface OnChatListener {
    void onChatWithPublic(ChatMsg msg);

    void onChatWithPerson(ChatMsg msg);

    void onPublish(boolean publish);

    void onReconnection();

    void onMute(boolean muted);

    void onRoomMute(boolean muted);

    void onChatcensor(String id, String reason);
}
