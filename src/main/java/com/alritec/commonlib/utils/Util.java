/*
 * Static file and stream helpers for an Android app. They read a stream fully, pick a cache
 * directory, download a URL into it, sample a file's size twice to tell whether it is still
 * growing, extract a zip archive inside a target directory, and delete a file tree.
 * downloadAndCacheFile depends on getCacheFolder for its destination. The other helpers stand
 * alone, and the class keeps no state between calls. WebUrlManager relies on unZip and deleteFile
 * to install and prune its version directories.
 */
package com.alritec.commonlib.utils;

import android.content.Context;
import android.os.Environment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Only static methods and one nested callback interface; the class has no fields.
 */
public class Util {

    /**
     * 读取输入流全部字节
     */
    public static byte[] readBytes(InputStream inputStream) throws IOException {
        // 创建一个Buffer字符串
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        // 每次读取的字符串长度，如果为-1，代表全部读取完毕
        int len = 0;
        // 使用一个字节数组当 做缓冲区，分多次 读取
        byte[] buffer = new byte[1024];
        // read may return fewer than 1024 bytes, so only len bytes are copied each pass; -1 ends
        // the loop. The stream is not closed here, so the caller still owns it.
        while ((len = inputStream.read(buffer)) != -1) {
            // 根据读取的长度写入到byteBuffer
            byteBuffer.write(buffer, 0, len);
        }
        // 把stream转化成字节数组
        return byteBuffer.toByteArray();
    }



    // 获取应用的缓存目录
    public static File getCacheFolder(Context context) {
        // 判断SDCard可用就使用CacheFolder作为缓存目录
        File cacheFolder = null;
        // The external "cache" folder is used only while external storage reports MEDIA_MOUNTED;
        // it sits at the storage root, not in an app-specific directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheFolder = new File(Environment.getExternalStorageDirectory(), "cache");
            // The result of mkdirs is not checked here; the isDirectory test below catches a
            // failed creation.
            if (!cacheFolder.isDirectory()) {
                cacheFolder.mkdirs();
            }
        }

        // 只要有一个失败就用getCacheDir作为缓存目录
        if (cacheFolder == null || !cacheFolder.isDirectory()) {
            // Fallback to the internal cache directory when external storage is unmounted or the
            // folder could not be made.
            cacheFolder = context.getCacheDir();
        }

        return cacheFolder;
    }

    // 下载文件到cacheFolder，文件名取URL最后一段
    public static File downloadAndCacheFile(Context context, String urlString) {
        // A null result covers every failure: a bad URL, a non-200 status or any I/O error.
        File cacheFile = null;
        try {

            URL url = new URL(urlString);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            // 判断HTTP状态是否正确
            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // Any status other than 200, including 206 or 304, returns null before any file is
                // created.
                return null;
            }

            // 读取服务器资源到缓存文件
            InputStream inputStream = urlConnection.getInputStream();
            File cacheFolder = getCacheFolder(context);
            cacheFile = new File(cacheFolder, urlString.substring(urlString.lastIndexOf("/") + 1));
            FileOutputStream outputStream = new FileOutputStream(cacheFile);
            byte[] buffer = new byte[4096];
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            outputStream.close();

        } catch (MalformedURLException e) {
            // All three exception types are handled alike: the stack trace is logged and null is
            // returned.
            e.printStackTrace();
            cacheFile = null;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            cacheFile = null;
        } catch (IOException e) {
            e.printStackTrace();
            cacheFile = null;
        }

        return cacheFile;
    }

    /**
     * Exactly one method is called per check, on the Android main thread. onWrite means the size
     * grew between samples. normalFilr means the size did not grow. noFile means the file was
     * missing at a sample.
     */
    public interface CheckFileCallBack {
        void onWrite();
        void normalFilr();
        void noFile();
    }

    /**
     * For example, samples of 1000 then 1500 bytes give onWrite, while 1500 then 1500 give
     * normalFilr; the call returns at once and reports later.
     */
    public static void checkoutFileWriteOn(String path, CheckFileCallBack callBack) {
        // Emits index 0 immediately and index 1 after 500 ms, then completes; the indexes are
        // ignored, each only triggers one size sample.
        Observable.intervalRange(0, 2, 0, 500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        File file = new File(path);
                        if (file.exists()) {
                            return file.length();
                        }

                        // A missing file at either sample ends the stream with this error, so a
                        // file deleted between samples also ends in noFile.
                        throw new FileNotFoundException(path);
                    }
                })
                .buffer(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Long>>() {
                    @Override
                    public void accept(List<Long> aLong) throws Exception {
                        if (!ArrayUtil.isEmpty(aLong) && aLong.size() >= 2) {
                            // Index 0 is the earlier sample and index 1 the later one, as
                            // collected by buffer(2).
                            Long lastSize = aLong.get(0);
                            Long currentSize = aLong.get(1);

                            // Only strict growth counts as writing, so a writer that pauses for
                            // 500 ms looks finished.
                            if (currentSize > lastSize) {
                                // 文件正在写
                                callBack.onWrite();
                            } else {
                                // 文件写完了
                                callBack.normalFilr();
                            }

                        } else {
                            // 没有文件
                            callBack.noFile();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Every error from the chain, including the FileNotFoundException thrown
                        // above, is reported as noFile.
                        callBack.noFile();
                    }
                });
    }

    /**
     * 解压zip包: unzip zipFile to path
     *
     * @throws RuntimeException 文件不存在或解压失败
     */
    public static void unZip(File zipFile, String path) throws RuntimeException {
        // Fails before opening anything when the archive is absent.
        if (!zipFile.exists()){
            throw new RuntimeException(zipFile.getPath() + "所指文件不存在");
        }
        ZipFile zip = null;
        try {
            zip = new ZipFile(zipFile);
            Enumeration<? extends ZipEntry> en = zip.entries();
            ZipEntry zipEntry = null;
            while (en.hasMoreElements()) {
                zipEntry = en.nextElement();
                // 条目只能解压到 path 之内
                if (!new File(path, zipEntry.getName()).getCanonicalFile().toPath().startsWith(new File(path).getCanonicalFile().toPath())) {
                    // Each entry's canonical target must lie under the canonical extraction root;
                    // an entry such as "../x" resolves outside it and aborts the whole extraction,
                    // leaving entries already written on disk.
                    throw new IOException(zipEntry.getName() + " 不在解压目录内");
                }
                if (zipEntry.isDirectory()) {
                    // mkdir zipDirectory
                    String dirstr = path + "/" + zipEntry.getName();
                    // Same location the check above resolved, since File joins path and name the
                    // same way.
                    new File(dirstr).mkdirs();
                } else {
                    File desFile = new File(path + "/" + (zipEntry.getName()));
                    // Parent folders are made here because an archive may list a file before its
                    // directory entry or have no directory entries at all.
                    if (!desFile.getParentFile().exists()) {
                        desFile.getParentFile().mkdirs();
                    }
                    if (!desFile.exists()) {
                        desFile.createNewFile();
                    }
                    // unzip file
                    InputStream in = zip.getInputStream(zipEntry);
                    // Opening the stream truncates any existing file, so re-extracting over an
                    // existing directory overwrites files with the same names.
                    OutputStream out = new FileOutputStream(desFile);
                    byte buffer[] = new byte[1024];
                    int realLength;
                    while ((realLength = in.read(buffer)) != -1) {
                        out.write(buffer, 0, realLength);
                    }
                    out.close();
                    in.close();
                }
            }
        } catch (Exception e) {
            // Every failure, including the path check's IOException, reaches the caller only as a
            // RuntimeException carrying the original cause.
            throw new RuntimeException("unzip error from ZipUtils", e);
        } finally {
            // The archive is closed on every path; a failure to close is only logged.
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Recursive delete: a directory is emptied first because File.delete removes only empty
     * directories, then removed by the final delete.
     */
    public static void deleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else {
                File[] files = file.listFiles();
                for (File child : files) {
                    deleteFile(child);
                }
            }
            // For a plain file this second delete finds nothing left and has no effect.
            file.delete();
        }
    }

}
