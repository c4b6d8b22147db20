// Stand-in for the Gensee live SDK (com.gensee.*, served by no registry): a room member's screen-sharing events.
package com.gensee.callback;

public interface IAsCallBack {
    void onAsJoinConfirm(boolean joined);

    void onAsBegin(long ownerId);

    void onAsEnd();

    void onAsData(byte[] data, int width, int height);
}
