package com.zxy.studentapp.business.media.impl;

public interface UploadConWrapper {
    String upload(UploadProgressImpl progressAction);

    void interrupt();
}
