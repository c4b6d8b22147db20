package com.alritec.commonlib.utils.hoturl;

public interface LoadWebUrlChain {
    String loadUrl();
}
