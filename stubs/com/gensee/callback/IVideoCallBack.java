// Stand-in for the Gensee live SDK (com.gensee.*, served by no registry): a room member's camera events.
package com.gensee.callback;

import com.gensee.routine.UserInfo;

public interface IVideoCallBack {
    void onVideoActived(UserInfo user, boolean active);
}
