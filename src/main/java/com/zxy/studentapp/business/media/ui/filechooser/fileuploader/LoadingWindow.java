package com.zxy.studentapp.business.media.ui.filechooser.fileuploader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alritec.commonlib.R;

// 处理文件时盖住页面的等待层
public class LoadingWindow extends PopupWindow {
    public LoadingWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.mp3_trans_loading_layout, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
