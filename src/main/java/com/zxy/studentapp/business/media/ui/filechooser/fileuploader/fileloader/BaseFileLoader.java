package com.zxy.studentapp.business.media.ui.filechooser.fileuploader.fileloader;

import com.zxy.studentapp.business.media.ui.filechooser.fileuploader.Utils;
import com.zxy.studentapp.business.media.ui.filechooser.fileuploader.bean.BaseFileInfo;
import com.zxy.studentapp.business.media.ui.filechooser.fileuploader.impl.FileLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseFileLoader implements FileLoader {
    @Override
    public List<BaseFileInfo> load(File file) {
        List<BaseFileInfo> result = new ArrayList<>();
        if (!file.exists() || !file.isDirectory()) {
            return result;
        }
        File[] files = file.listFiles();
        // listFiles() returns null when the directory cannot be read
        if (files == null) {
            return result;
        }
        for (File file1 : files) {
            if (!fileFilter(file1)) {
                continue;
            }
            BaseFileInfo bean = new BaseFileInfo();
            bean.setBelongto(getOriginTag());
            bean.setDocFileType(Utils.parseType(file1));
            bean.setExt(Utils.parseExt(file1));
            bean.setName(file1.getName());
            bean.setTime(Utils.parseTime(file1));
            if (!file1.isDirectory()) {
                bean.setSize(Utils.transSize(file1));
            } else {
                bean.setDirectory(true);
            }
            bean.setLargeFile(Utils.isLargeFile(file1.getAbsolutePath()));
            bean.setPath(file1.getAbsolutePath());
            result.add(bean);
        }
        return result;
    }

    protected abstract boolean fileFilter(File file);

    protected abstract String getOriginTag();
}
