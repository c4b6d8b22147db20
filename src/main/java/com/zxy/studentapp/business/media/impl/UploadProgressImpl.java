package com.zxy.studentapp.business.media.impl;

public interface UploadProgressImpl {
    void progressCallback(long current, long total);
}
