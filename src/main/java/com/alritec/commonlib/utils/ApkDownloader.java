package com.alritec.commonlib.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import com.alritec.commonlib.RequestCodeConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Future;

// 下载新版本APK并交给系统安装器
public class ApkDownloader {
    private static final int NOTIFY_ID = 0x3002;
    private static final String CHANNEL_ID = "apk_download";
    private Future<?> task;
    private File apkFile;
    private NotificationManager notificationManager;

    private ApkDownloader() {
    }

    public static ApkDownloader getInstance() {
        return SingleTon.apkDownloader;
    }

    // wifi直接下载, 移动网络先询问
    public void judgeNetType(Activity activity, String url, Bitmap icon) {
        if (NetUtils.isWifi(activity)) {
            download(activity, url, icon);
        } else {
            activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                    .setMessage("当前为移动网络，是否继续下载？")
                    .setPositiveButton("下载", (dialog, which) -> download(activity, url, icon))
                    .setNegativeButton("取消", null)
                    .show());
        }
    }

    private synchronized void download(Activity activity, String url, Bitmap icon) {
        if (task != null && !task.isDone()) {
            return;
        }
        notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File target = new File(dir != null ? dir : activity.getFilesDir(), url.substring(url.lastIndexOf("/") + 1));
        task = ZXYThreadPools.getInstance().submit(() -> {
            Notification.Builder builder = notifyBuilder(activity, icon);
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                long total = conn.getContentLength();
                long done = 0;
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        if (Thread.currentThread().isInterrupted()) {
                            return;
                        }
                        out.write(buffer, 0, len);
                        done += len;
                        if (total > 0) {
                            notificationManager.notify(NOTIFY_ID, builder.setProgress(100, (int) (done * 100 / total), false).build());
                        }
                    }
                }
                notificationManager.cancel(NOTIFY_ID);
                apkFile = target;
                activity.runOnUiThread(() -> startSetup(activity));
            } catch (Exception e) {
                e.printStackTrace();
                notificationManager.cancel(NOTIFY_ID);
                ToastUtils.showInMainLooper("下载失败", activity);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        });
    }

    private Notification.Builder notifyBuilder(Context context, Bitmap icon) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "download", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        return builder.setSmallIcon(android.R.drawable.stat_sys_download).setLargeIcon(icon)
                .setContentTitle("正在下载新版本").setOngoing(true);
    }

    // 安装; 8.0以上没有安装未知来源的权限时先去授权页, 回来后(INSTALL_CODE)再次调用
    public void startSetup(Activity activity) {
        if (apkFile == null || !apkFile.exists()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !activity.getPackageManager().canRequestPackageInstalls()) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, RequestCodeConstants.INSTALL_CODE);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apkFile);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    public synchronized void release() {
        if (task != null) {
            task.cancel(true);
            task = null;
        }
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFY_ID);
        }
    }

    private static class SingleTon {
        private static ApkDownloader apkDownloader = new ApkDownloader();
    }
}
