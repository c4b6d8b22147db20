// Stand-in for the Gensee live SDK (com.gensee.*, served by no registry): a room member's played-media events.
package com.gensee.callback;

import com.gensee.routine.LiveodItem;

public interface ILodCallBack {
    void onLodStart(LiveodItem item);

    void onLodStop(LiveodItem item);

    void onLodPause(LiveodItem item);

    void onLodSkip(LiveodItem item);

    void onLodFailed(String reason);
}
