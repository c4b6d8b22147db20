/*
 * Manages local copies of a web bundle, one numbered directory per version under a "webUrl" folder
 * in app storage, each served from www/index.html. setupUrl returns the newest fully extracted
 * copy or a fallback URL. downloadNewestUrl compares the server's version number with the local
 * ones, fetches the archive with an HTTP Range resume, extracts it beside its number and ends the
 * process. An archive "<dir>.zip" left beside a directory marks an unfinished extraction.
 * clearPackage finishes such extractions, then keeps the three highest version directories.
 * Download and cleanup both lock the singleton, so they never run at the same time.
 */
package com.alritec.commonlib.utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import com.alritec.commonlib.bean.H5Version;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * PATH names the root folder, SUFFIX the marker extension checked beside each version directory,
 * and SPLIT the literal dot used to cut extensions with lastIndexOf.
 */
public class WebUrlManager {

    // 文件夹
    public static String PATH = "webUrl";
    // 文件后缀名
    public static String SUFFIX = ".zip";
    // 分隔符
    public static String SPLIT = ".";

    private WebUrlManager() {

    }

    /**
     * The holder class creates the instance once, on the first getInstance call; that instance is
     * also the lock shared by download and clearPackage.
     */
    private static class SingleInstance {
        private static WebUrlManager webUrlManager = new WebUrlManager();
    }

    public static WebUrlManager getInstance() {

        return SingleInstance.webUrlManager;
    }

    /**
     * True while "<dir>.zip" exists; download deletes the archive only after unZip returns, and
     * clearPackage deletes it after re-extracting.
     */
    private boolean isUnZipStatus(String absolutePath) {
        return new File(absolutePath + SUFFIX).exists();
    }

    /**
     * 获取本地最大版本
     */
    private int getLocalMaxVersion(String initPath, boolean isIngoreUnZip) {
        // Returns 0 when no numeric directory qualifies, which callers read as no local version.
        int largest = 0;
        File file = new File(initPath);
        File[] files = file.listFiles();
        for(File filename : files) {
            if (filename.isDirectory()) {
                int num = 0;
                try {
                    // A non-numeric directory name parses as 0 and so can never become the
                    // largest.
                    num = Integer.parseInt(filename.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (num > largest) {
                    // With isIngoreUnZip false, a directory with a pending archive is skipped so a
                    // half-extracted copy is never served; with true it still counts. For example,
                    // dirs 1000009 and 1000010 plus 1000010.zip give 1000009 or 1000010
                    // respectively.
                    if (!isIngoreUnZip) {
                        // 需要判断是否包含工作中文件
                        if (isUnZipStatus(filename.getAbsolutePath())) {
                            continue;
                        }
                    }

                    // 当前文件不是工作中解压文件
                    largest = num;
                }
            }
        }

        return largest;
    }


    /**
     * 版本号转成目录名的数字: 每段占三位(1.0.10 -> 1000010), 数字大小与版本新旧一致
     */
    private int versionNumber(String version) {
        String[] parts = version.split("\\.");
        int number = 0;
        for (int i = 0; i < 3; i++) {
            // The dot is escaped because split takes a regex. Only the first three parts count,
            // and missing parts are 0, so "2.1" gives 2, then 2001, then 2001000. Each part must
            // stay below 1000 for the ordering to hold, and a non-numeric part throws
            // NumberFormatException.
            number = number * 1000 + (i < parts.length ? Integer.parseInt(parts[i].trim()) : 0);
        }
        return number;
    }

    private String produceString(String... args) {
        StringBuilder builder = new StringBuilder();
        for (String s : args) {
            builder.append(s);
        }

        return builder.toString();
    }

    /**
     * 文件夹不存在就创建
     */
    private String mkdirPath(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    private String initPath(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and later the root is under the app's data directory and is created if
            // missing.
            return mkdirPath(produceString(context.getDataDir().getAbsolutePath(), File.separator, PATH));
        }

        return PhoneUtils.mkdirParent(context, PATH).getAbsolutePath();
    }


    /**
     * 生成本地文件夹路径
     * @param version 路径版本
     */
    private String produceLocalPath(Context context ,int version) {
        // Creates the version directory as a side effect, even when the caller only needs the
        // path.
        return mkdirPath(produceString(initPath(context), File.separator, String.valueOf(version)));
    }

    private String produceWebLocalUrl(Context context, int version) {

        return produceString("file://", produceLocalPath(context, version),File.separator, "www"
                ,File.separator, "index.html");
    }

    private String produceLocalIndex(Context context,int version, String localUrlPath) {
        return produceString(produceLocalPath(context, version),File.separator, localUrlPath);
    }


    /**
     * For url "/h5.zip" and version 1000010 this gives "<root>/1000010.zip"; the extension is
     * whatever follows the last dot of the URL.
     */
    private String produceDownloadFileName(Context context, int version, String url) {
        return produceString(initPath(context), File.separator, String.valueOf(version)
                , url.substring(url.lastIndexOf(SPLIT)));
    }

    /**
     * Returns 0 when the file is absent, so a fresh download asks for "bytes=0-".
     */
    private long getFileLength(String localPath) {
        long length = 0l;
        File file = new File(localPath);
        if (file.exists()) {
            length = file.length();
        }
        return length;
    }
    /**
     * Casts context to Activity, so callers must pass an Activity; without the permission, or with
     * no extracted version, defaultUrl is returned.
     */
    public String setupUrl(Context context, String defaultUrl) {

        String path = initPath(context);
        int version = getLocalMaxVersion(path, false);
        if (version > 0) {
            if (!PhoneUtils.checkSDPermission((Activity) context)) {
                // 无权限
                return defaultUrl;
            }

            // 有权限
            return produceWebLocalUrl(context, version);
        }

        return defaultUrl;
    }

    public void downloadNewestUrl(Context context, H5Version h5Version) {
        if (h5Version == null) {
            return;
        }

        // Any exception in this block, such as a ClassCastException, a version parse error or a
        // null update info, is logged, and clearPackage is then skipped.
        try {
            if (!PhoneUtils.checkSDPermission((Activity) context)) {
                // 如果无权限直接返回
                return;
            }

            // 取出最新版本，跟当前版本比较一下，如果比当前版本高，就下载，低就不做操作
            int newestVersion = versionNumber(h5Version.getUpdateInfo().getAndroidH5Version());
            // Pending archives still count here, so an already-fetched version is not downloaded
            // again. For example, server "1.0.10" gives 1000010 against a local maximum of
            // 1000009, which starts a download.
            int localVersion = getLocalMaxVersion(initPath(context), true);
            if (newestVersion > localVersion) {
                String downloadUrl = h5Version.getUpdateInfo().getAndroidDownloadUrl();
                // On Android the separator is '/', so the substring is the last URL segment with
                // its leading slash.
                int start = downloadUrl.lastIndexOf(File.separator);

                String localPath = produceDownloadFileName(context, newestVersion, downloadUrl.substring(start));

                // 断点续传的起始大小
                long seekSize = getFileLength(localPath);
                // Bytes already on disk from an interrupted attempt become the Range start.
                Log.d("weburlmanager", "finalStart:" + seekSize);

                // 下载文件
                asyncTask = new AsyncTask<String, Integer, Integer>() {
                    // Runs on a worker thread under the singleton lock; onPostExecute then runs on
                    // the main thread with the result code.
                    @Override
                    protected Integer doInBackground(String... strings) {
                        synchronized (SingleInstance.webUrlManager) {
                            return download(strings, seekSize, localPath);

                        }
                    }

                    @Override
                    protected void onPostExecute(Integer integer) {
                        super.onPostExecute(integer);
                        getDownloadResult(integer, context);
                    }

                }.execute(downloadUrl);
            }

            // Runs whether or not a download was started; its thread waits for the lock while a
            // download holds it.
            clearPackage(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Code 1 means the download finished but extraction failed; only code 2 ends the app's own
     * process, after logging.
     */
    private void getDownloadResult(Integer result, Context context) {
        if (result == 1) {
            Log.d("weburlmanager", "下载成功");
        }

        if (result == 0) {
            Log.d("weburlmanager", "下载失败");
        }

        if (result == 2) {
            Log.d("weburlmanager", "解压成功");
            // 杀死进程
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * Holds only the most recently started task, which release() cancels.
     */
    private AsyncTask asyncTask;

    /**
     * 下载文件并解压
     * @param param 第一个元素为下载地址
     * @param seekSize 断点续传的起始位置
     * @param localPath 本地保存路径
     * @return 0 失败，1 下载成功，2 解压成功
     */
    private Integer download(String[] param, long seekSize, String localPath) {
        Log.d("weburlmanager", "开始下载");

        Integer result = 0;

        HttpURLConnection conn = null;

        RandomAccessFile seekFile = null;

        /**
         * 断点续传步骤
         * 1、支持断点，需要指定下载的起始位置
         * 2、解析服务器的数据流，随机存取到本地的文件里
         */

        try {
            // 建立连接
            URL url = new URL(param[0]);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");

            // The Range header set next asks for bytes from seekSize to the end; a 206 reply
            // continues the file at that offset.
            conn.setDoInput(true);

            // 设置断点续传
            conn.setRequestProperty("Range", "bytes=" + seekSize + "-");

            // 在本地生成文件
            seekFile = new RandomAccessFile(localPath, "rw");

            // 服务器不支持断点、返回整个文件时从头存
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // A 200 reply carries the whole file, so the local copy is truncated and written
                // from 0; for example, 3000 bytes on disk and a 200 reply restart at offset 0.
                // Opening with "rw" creates the file if missing and keeps its bytes otherwise.
                seekSize = 0;
                seekFile.setLength(0);
            }
            // 从起点位置开始存
            seekFile.seek(seekSize);
            // 获取流信息; 本地已下载完整(416)时没有内容, 直接解压
            InputStream inputStream = conn.getResponseCode() == 416 ? new ByteArrayInputStream(new byte[0]) : conn.getInputStream();
            int len = 0;
            byte[] bytes = new byte[1024];
            while ((len = inputStream.read(bytes)) != -1) {
                seekFile.write(bytes, 0, len);
            }
            result = 1;

            // 下载完成之后，解压
            Log.d("weburlmanager", "开始解压");

            File file = new File(localPath);
            // The target is the path without its extension: "<root>/1000010.zip" becomes
            // "<root>/1000010", created first. The archive beside it marks the extraction
            // unfinished until the delete below.
            Util.unZip(file, mkdirPath(localPath.substring(0, localPath.lastIndexOf(SPLIT))));
            file.delete();
            result = 2;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Connection and file handle are released on every path, success or failure.
            if (conn != null) {
                conn.disconnect();
            }

            if (seekFile != null) {
                try {
                    seekFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        Log.d("weburlmanager", "下载解压结束");
        return result;
    }

    public void release() {
        if (asyncTask != null) {
            // With true the worker may be interrupted; a cancelled AsyncTask does not call
            // onPostExecute, so its result is not handled.
            asyncTask.cancel(true);
        }
    }

    private void clearPackage(Context context) {
        // A new thread each call; it holds the singleton lock for the whole check so it cannot
        // overlap a download.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (SingleInstance.webUrlManager) {
                    Log.d("weburlmanager", "开始检查");
                    // 找到当前文件夹
                    String path = initPath(context);
                    File file = new File(path);
                    File[] files = file.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File file) {
                            if (file.isDirectory()) {
                                // 文件夹中有zip包，有就解压，没有就不管
                                if (isUnZipStatus(file.getAbsolutePath())) {
                                    return true;
                                }
                                return false;
                            }
                            return false;
                        }
                    });

                    // 如果文件夹中有未解压成功的目录，解压好再删除
                    for (int i = 0; i < files.length; i++) {
                        File dir = files[i];
                        File zipFile = new File(dir.getAbsolutePath() + SUFFIX);
                        // Re-extracts over the existing directory, then deletes the archive; if
                        // unZip throws, the RuntimeException ends this thread and the archive
                        // stays for the next check.
                        Util.unZip(zipFile, dir.getAbsolutePath());
                        zipFile.delete();
                    }

                    // Any repair ends the process, so pruning below only runs on a pass with
                    // nothing to repair.
                    if (files.length > 0) {
                        Log.d("weburlmanager", "发现未解压完全的工作");
                        Process.killProcess(Process.myPid());
                    }

                    // 当文件夹中的版本超过三个就删除
                    File[] versionDirs = file.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File file) {
                            if (file.isDirectory()) {
                                return true;
                            }
                            return false;
                        }
                    });
                    // Pruning starts only above three directories; names that are not numbers are
                    // counted as 0.
                    if (versionDirs.length > 3) {
                        List<Integer> listVerison = new ArrayList<>();
                        for (int i = 0; i < versionDirs.length; i++) {
                            int number = 0;
                            try {
                                number = Integer.parseInt(versionDirs[i].getName());
                            } catch (Exception e) {
                                number = 0;
                            }
                            listVerison.add(number);
                        }

                        // 用比较器降序
                        Collections.sort(listVerison, new Comparator<Integer>() {
                            @Override
                            public int compare(Integer o1, Integer o2) {
                                // Orders highest first, so after sorting 1000008, 1000009, 1000010
                                // and 1000011 the loop below deletes only 1000008.
                                if (o1 >= o2) {
                                    return -1;
                                } else {
                                    return 1;
                                }
                            }
                        });

                        // 保留前三个，其余删除
                        for (int i = 3; i < listVerison.size(); i++) {
                            // The path is rebuilt from the number, and produceLocalPath creates
                            // the directory if missing before it is deleted.
                            String s = produceLocalPath(context, listVerison.get(i));
                            Util.deleteFile(new File(s));
                        }
                    }

                    Log.d("weburlmanager", "检查结束");
                }
            }
        }).start();
    }

}
