package com.alritec.commonlib.utils.hoturl;

import android.content.Context;

// 链的末端: 安装包内置的页面
public class OriginLoadWebUrlChain extends BaseChain {

    public OriginLoadWebUrlChain(BaseChain baseChain, Context context) {
        super(baseChain, context);
    }

    @Override
    public String loadUrl() {
        return ORIGIN_URL;
    }
}
