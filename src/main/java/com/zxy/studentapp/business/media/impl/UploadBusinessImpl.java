package com.zxy.studentapp.business.media.impl;

import java.util.List;

public interface UploadBusinessImpl {
    /**
     * Uploads the given local paths, reporting progress through the callback.
     */
    void upload(List<String> paths, UploadProgressImpl progress);
}
