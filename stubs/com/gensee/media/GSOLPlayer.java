// Stand-in for the Gensee live SDK (com.gensee.*, served by no registry): the base of the recorded-class player and its
// events.
package com.gensee.media;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;

import java.util.List;

public abstract class GSOLPlayer {
    public interface OnOLPlayListener {
        void onInit(int result, boolean video, int duration, List<DocInfo> docInfos);

        void onPlayStop();

        void onPlayPause();

        void onPlayResume();

        void onPosition(int position);

        void onSeek(int position);

        void onVideoStart();

        void onDocInfo(List<DocInfo> docInfos);

        void onError(int errorCode);

        void onAudioLevel(int level);

        void onCaching(boolean caching);

        void onVideoSize(int width, int height, int type);

        void onPageSize(int docId, int height, int width);

        void onChat(List<ChatMsg> msgs);

        void onChatCensor(String chatId, String reason);
    }
}
