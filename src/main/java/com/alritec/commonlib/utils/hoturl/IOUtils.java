/*
 * File and HTTP helpers for the hot-update flow: reading text from disk or a URL, downloading a
 * bundle zip and unzipping it beside itself, detecting unfinished unzips and overwriting config
 * files. Text readers join lines without separators, and failures are logged or turned into null
 * rather than thrown.
 */
package com.alritec.commonlib.utils.hoturl;

import android.util.Log;

import com.alritec.commonlib.utils.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

public class IOUtils {
    private static final String SPLIT = ".";

    /**
     * A missing file reports 0.
     */
    protected static long getFileLength(String filepath) {
        File file = new File(filepath);
        if (file.exists()) {
            return file.length();
        } else {
            return 0;
        }
    }


    /**
     * True while "<name>.zip" still exists next to the directory; since download deletes the zip
     * only after unzipping, a leftover zip marks an unfinished extraction.
     */
    protected static boolean isUnZipStatus(String name) {
        File file = new File(name+".zip");
        return file.exists();
    }

    protected static String readContentFromFile(String path) {
        File file = new File(path);
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(file);
        } catch (FileNotFoundException e) {
            // A missing file yields null, unlike a read error, which yields the text read so far.
            return null;
        }
        return readFileContentFromStream(fileReader);
    }

    protected static String readContentFromNet(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            InputStream inputStream = conn.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            return readFileContentFromStream(inputStreamReader);
        } catch (Exception e) {
            // Any failure returns null, including an HTTP error status, where getInputStream
            // throws.
            return null;
        }
    }

    protected static String readFileContentFromStream(Reader reader) {
        StringBuffer sb = new StringBuffer();
        BufferedReader br = null;
        String line;
        try {
            br = new BufferedReader(reader);
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
            // Lines are appended with their line breaks removed.
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }


    /**
     * Returns a stage code: 0 when the download did not finish, 1 when the zip was saved but
     * unzipping failed, and 2 when the zip was unzipped and deleted.
     */
    protected static Integer download(String url, long downloadPosition, String path) {
        Log.d("weburlmanager","开始下载");
        int downloadStatus = 0;
        RandomAccessFile af = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.setRequestProperty("Range", "bytes=0-");
            af = new RandomAccessFile(path, "rw");
            af.seek(0L);
            InputStream is = conn.getInputStream();
            byte[] bys = new byte[1024];
            int len = 0;
            while ((len = is.read(bys)) != -1) {
                af.write(bys, 0, len);
            }
            downloadStatus = 1;
            Log.d("weburlmanager","开始解压");
            //下载和解压分开了，也就是两个阶段
            File file = new File(path);
            // The target folder is the zip path minus its extension, e.g. ".../1010.zip" unzips
            // into ".../1010".
            String unZipPath = path.substring(0, path.lastIndexOf(SPLIT));
            Util.unZip(file, StrUtils.mkdirPath(unZipPath));
            // Deleting the zip only after unzipping is what lets isUnZipStatus spot an interrupted
            // extraction.
            file.delete();
            downloadStatus = 2;
        } catch (Exception e) {
            //下载一半的时候状态为0
            if (e instanceof FileNotFoundException) {
                // The log carries the stage reached, 0 or 1.
                Log.d("weburlmanager","失败-"+downloadStatus+"-文件没找到-"+url);
            } else {
                Log.d("weburlmanager","失败-"+downloadStatus+"-"+e.getMessage());
            }
            e.printStackTrace();
        } finally {
            //关闭请求
            if (conn != null) {
                // The connection and the file are released whether or not an exception occurred.
                conn.disconnect();
            }
            if (af != null) {
                try {
                    af.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Log.d("weburlmanager","下载解压结束");
        return downloadStatus;
    }


    public static void writeConfig(String path, String content) {
        File file = new File(path);
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            // Overwrites the whole file using the platform default charset; errors are printed and
            // not rethrown.
            fileOutputStream.write(content.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
