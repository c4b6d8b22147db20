// Stand-in for the Gensee live SDK (com.gensee.*, served by no registry): plays a class recorded in a room on this
// machine: its length is the class's, the position advances each second, pause, resume, seek and stop.
package com.gensee.media;

import android.os.Handler;
import android.os.Looper;

import com.gensee.room.LocalRoom;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

public class VODPlayer extends GSOLPlayer {
    public static final int ERR_NO_VOD = -1;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnOLPlayListener listener;
    private GSVideoView videoView;
    private GSDocViewGx docView;
    private int position, duration;
    private boolean playing;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            position = Math.min(position + 1000, duration);
            listener.onPosition(position);
            if (position < duration) {
                handler.postDelayed(this, 1000);
            } else {
                playing = false;
                listener.onPlayStop();
            }
        }
    };

    public void setGSVideoView(GSVideoView videoView) {
        this.videoView = videoView;
    }

    public void setGSDocViewGx(GSDocViewGx docView) {
        this.docView = docView;
    }

    public void play(String vodId, OnOLPlayListener listener, String password, boolean b) {
        this.listener = listener;
        LocalRoom room = LocalRoom.find(vodId);
        if (room == null || !room.recorded()) {
            handler.post(() -> listener.onError(ERR_NO_VOD));
            return;
        }
        duration = room.duration();
        position = 0;
        playing = true;
        handler.post(() -> {
            listener.onInit(0, room.video(), duration, room.docInfos);
            listener.onVideoStart();
            handler.postDelayed(tick, 1000);
        });
    }

    public void pause() {
        if (!playing) return;
        playing = false;
        handler.removeCallbacks(tick);
        listener.onPlayPause();
    }

    public void resume() {
        if (playing || listener == null) return;
        playing = true;
        listener.onPlayResume();
        handler.postDelayed(tick, 1000);
    }

    public void seekTo(int to) {
        handler.removeCallbacks(tick);
        playing = false;
        position = Math.max(0, Math.min(to, duration));
        handler.post(() -> {
            if (listener != null) listener.onSeek(position);
        });
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        playing = false;
        if (listener != null) listener.onPlayStop();
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        if (videoView != null) videoView.renderDefault();
        if (docView != null) docView.closeDoc();
    }
}
