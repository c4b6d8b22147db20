package com.zxy.studentapp.business.media.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.zxy.studentapp.business.media.ui.filechooser.fileuploader.LoadingWindow;

import ffmpeg.FFmpeg;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

// 上传前压缩视频: ffmpeg 转码到临时文件, 成功后替换原文件(失败时原文件不变); 转码时在 view 上显示等待层, 发出视频路径
public class FFmpegCmds {
    public static Observable<String> transOption(Activity activity, View view, String path) {
        LoadingWindow loadingWindow = new LoadingWindow(activity);
        return Observable.fromCallable(() -> {
            File out = new File(path + ".tmp.mp4");
            int code = FFmpeg.run("-y", "-i", path, "-vcodec", "libx264", "-crf", "28", "-preset", "veryfast",
                    "-acodec", "aac", "-b:a", "64k", out.getAbsolutePath());
            if (code != 0 || !out.renameTo(new File(path))) {
                out.delete();
            }
            return path;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> loadingWindow.showAtLocation(view, Gravity.CENTER, 0, 0))
                .doFinally(loadingWindow::dismiss);
    }
}
