package com.zxy.gensee.utils;

import com.gensee.entity.InitParam;

// 当前直播的参数, 交给直播页面
public class DemoConfig {
    private InitParam initParam;

    public static DemoConfig getIns() {
        return Holder.INSTANCE;
    }

    public InitParam getInitParam() {
        return initParam;
    }

    public void setInitParam(InitParam initParam) {
        this.initParam = initParam;
    }

    private static class Holder {
        private static final DemoConfig INSTANCE = new DemoConfig();
    }
}
