package com.alritec.commonlib.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

import io.reactivex.Observable;

public class MediaUtils {

    // 文件MD5(小写十六进制), 在订阅者的线程上计算
    public static Observable<String> getFileMd5(String path) {
        return Observable.fromCallable(() -> {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            try (InputStream in = new FileInputStream(path)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, len);
                }
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        });
    }

    // 取视频第一帧保存为同名jpg, 发出封面路径(取不到帧时为空串)
    public static Observable<String> saveVideoCover(String path, Activity activity) {
        return Observable.fromCallable(() -> {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            Bitmap frame;
            try {
                retriever.setDataSource(path);
                frame = retriever.getFrameAtTime();
            } finally {
                retriever.release();
            }
            if (frame == null) {
                return "";
            }
            File cover = new File(path.substring(0, path.lastIndexOf(".")) + ".jpg");
            try (OutputStream out = new FileOutputStream(cover)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return cover.getAbsolutePath();
        });
    }
}
