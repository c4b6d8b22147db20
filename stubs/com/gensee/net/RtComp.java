// Stand-in for the Gensee live SDK (com.gensee.*, served by no registry): resolves the join parameters to a room on this
// machine and gives the room client the parameter it joins with.
package com.gensee.net;

import android.content.Context;
import android.text.TextUtils;

import com.gensee.entity.InitParam;
import com.gensee.room.LocalRoom;

public class RtComp {
    public static final int ERR_PARAM = -1;
    private Callback callback;

    public interface Callback {
        void onInited(String param);

        void onErr(int err);
    }

    public RtComp(Context context, Callback callback) {
        this.callback = callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void initWithGensee(InitParam p) {
        boolean ok = p != null && !TextUtils.isEmpty(p.getDomain()) && !TextUtils.isEmpty(p.getLiveId());
        String param = ok ? LocalRoom.get(p.getDomain(), p.getLiveId()).id + "\n" + p.getUserId() + "\n" + p.getNickName() : null;
        LocalRoom.post(() -> {
            if (callback == null) return;
            if (ok) {
                callback.onInited(param);
            } else {
                callback.onErr(ERR_PARAM);
            }
        });
    }
}
