package com.zxy.studentapp.business.media.ui.filechooser.fileuploader.fileloader;

import java.io.File;

// 设备存储中的文件, 不含隐藏文件
public class SDCardFileLoader extends BaseFileLoader {
    @Override
    protected boolean fileFilter(File file) {
        return !file.isHidden();
    }

    @Override
    protected String getOriginTag() {
        return "sdcard";
    }
}
