package com.zxy.gensee.inter;

import android.content.Context;

import com.gensee.routine.UserInfo;

// 直播间回调所需的播放端: 记录自己, 提供 Context
public interface PlayerInter {
    void setSelf(UserInfo self);

    Context getContext();
}
