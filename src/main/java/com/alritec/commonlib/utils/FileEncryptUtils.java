/*
 * Scrambles downloaded .mp4, .mp3, .pdf and .epub files on local storage by XOR-ing their bytes in
 * place and removing the extension, and restores them on demand by putting the extension back and
 * applying the same XOR again, which undoes itself. Local paths come from getSDFilePath, which
 * joins the download directory with the last two segments of a URL or path. MP3 files have every
 * byte scrambled, and the other types only their first REVERSE_LENGTH bytes. lastDecryFile
 * remembers the last restored file so clearDecryptionFile can scramble it again, and loading holds
 * a full-screen popup shown during MP3 work.
 */
package com.alritec.commonlib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alritec.commonlib.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class FileEncryptUtils {
    //超过56位则加密56位
    private  static final int REVERSE_LENGTH = 56;
    /**
     * Its characters are XOR-ed into the leading bytes, so its length decides how many bytes use a
     * key character rather than their own index; the header and trailer methods write its bytes as
     * padding of that same length.
     */
    private  static final String PWD_DES_KEY = "12312123";
    private  static final String SUFFIX = ".encry";
    /**
     * Order matches the MP4_FILE to EPUB_FILE constants, so TYPE_ARRAY[type] is that type's
     * extension, e.g. TYPE_ARRAY[MP3_FILE] is ".mp3".
     */
    private static final String[] TYPE_ARRAY = {".mp4",".mp3",".pdf",".epub"};
    public static final int MP4_FILE = 0;
    public static final int MP3_FILE = 1;
    public static final int PDF_FILE = 2;
    public static final int EPUB_FILE = 3;
    /**
     * Path of the last file restored by decryptOption; it stays empty until a restore succeeds and
     * is static, so every caller shares it.
     */
    private static String lastDecryFile = "";
    /**
     * Single popup shared by showMask and clearMask, which only touch it on the UI thread.
     */
    private static PopupWindow loading;

    /**
     * Maps at most REVERSE_LENGTH bytes read-write and XORs each byte in place; the file keeps its
     * length, and running it twice gives back the original bytes.
     */
    private static void xorOption (String fileName) throws IOException {
        RandomAccessFile randomAccessFile = new RandomAccessFile(fileName, "rw");
        long fileLength = randomAccessFile.length();
        int start = 0;
        int end = 0;

        if (fileLength < REVERSE_LENGTH){
            end = (int)(fileLength);
        } else{
            end = REVERSE_LENGTH;
        }

        FileChannel fileChannel = randomAccessFile.getChannel();
        MappedByteBuffer map = fileChannel.map(FileChannel.MapMode.READ_WRITE,start,end);
        for (int j = 0;j<end;j++){
            byte b = map.get(j);
            // True while j is below the key's length, so each leading byte pairs with the key
            // character at the same index.
            if (j<=PWD_DES_KEY.length()-1){
                map.put(j,(byte)(b^PWD_DES_KEY.charAt(j)));
            } else {
                // Past the key, the mask is the index cast to a byte, so byte 20 is XOR-ed with
                // 20.
                map.put(j,(byte)(b^j));
            }
        }
        // Flushes the mapped changes to storage before the channel and file are closed.
        map.force();
        map.clear();
        fileChannel.close();
        randomAccessFile.close();
    }


    /**
     * Same mask as xorOption but applied over the whole file, so cost grows with file size, which
     * is why decryptOption shows a mask around it.
     */
    private static void xorAllOption (String fileName) throws IOException {
        RandomAccessFile randomAccessFile = new RandomAccessFile(fileName, "rw");
        long fileLength = randomAccessFile.length();
        FileChannel fileChannel = randomAccessFile.getChannel();
        MappedByteBuffer map = fileChannel.map(FileChannel.MapMode.READ_WRITE,0,fileLength);

        for (int j = 0;j<fileLength;j++){
            byte b = map.get(j);
            if (j<=PWD_DES_KEY.length()-1){
                map.put(j,(byte)(b^PWD_DES_KEY.charAt(j)));
            } else {
                // The cast keeps only the low 8 bits of the index, so byte 300 is XOR-ed with 300
                // & 0xFF = 44 and the mask repeats every 256 bytes.
                map.put(j,(byte)(b^j));
            }
        }

        map.force();
        map.clear();
        fileChannel.close();
        randomAccessFile.close();
    }

    /**
     * Copies everything after a key-length header into fileName plus "temp", then deletes the
     * original and renames the copy onto its name; this reverses encryptByAddHeader.
     */
    private static void decryptByDecHeader(String fileName){
        try {
            String tempName = fileName+"temp";
            RandomAccessFile randomAccessFile = new RandomAccessFile(fileName,"r");
            FileChannel fileChannel = randomAccessFile.getChannel();
            MappedByteBuffer map = fileChannel.map(FileChannel.MapMode.READ_ONLY,PWD_DES_KEY.getBytes().length,fileChannel.size()-PWD_DES_KEY.getBytes().length);
            RandomAccessFile r = new RandomAccessFile(tempName, "rw");
            r.setLength(fileChannel.size()-PWD_DES_KEY.getBytes().length);
            FileChannel c = r.getChannel();
            MappedByteBuffer out = c.map(FileChannel.MapMode.READ_WRITE, 0,
                    fileChannel.size()-PWD_DES_KEY.getBytes().length);
            out.position(0);
            out.put(map);
            out.force();
            map.clear();
            out.clear();
            fileChannel.close();
            c.close();
            randomAccessFile.close();
            r.close();
            // The original is deleted before the rename, so only the temp copy holds the data
            // until renameTo finishes.
            new File(fileName).delete();
            File newFile = new File(fileName);
            File tempFile = new File(tempName);
            tempFile.renameTo(newFile);
        }catch(FileNotFoundException e) {
            e.printStackTrace();
        }catch(IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the key bytes and then the whole original into a temp file that is longer by the
     * key's length, then replaces the original with it; a 1000-byte file grows by that many bytes.
     */
    private static void encryptByAddHeader(String fileName) {
        try {
            String tempName = fileName+"temp";
            RandomAccessFile oriFile = new RandomAccessFile(fileName,"r");
            FileChannel oriChannel = oriFile.getChannel();
            MappedByteBuffer map = oriChannel.map(FileChannel.MapMode.READ_ONLY,0,oriChannel.size());

            RandomAccessFile r = new RandomAccessFile(tempName, "rw");
            r.setLength(PWD_DES_KEY.getBytes().length+oriChannel.size());
            FileChannel c = r.getChannel();
            MappedByteBuffer out = c.map(FileChannel.MapMode.READ_WRITE, 0,
                    PWD_DES_KEY.getBytes().length+oriChannel.size());
            out.position(0);
            out.put(PWD_DES_KEY.getBytes());
            out.put(map);
            out.force();
            map.clear();
            out.clear();
            oriChannel.close();
            c.close();
            oriFile.close();
            r.close();
            new File(fileName).delete();
            File newFile = new File(fileName);
            File tempFile = new File(tempName);
            tempFile.renameTo(newFile);
        }catch(FileNotFoundException e) {
            e.printStackTrace();
        }catch(IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Trailer variant: encoding appends the key bytes at the end of the file, and decoding
     * truncates the same number of bytes; the finally block closes the file even after an error.
     */
    private static void codeOption(String path, boolean isEnCode){
        RandomAccessFile rfile = null;
        try {
            rfile = new RandomAccessFile(path, "rw");
            byte[] head = PWD_DES_KEY.getBytes();
            if(isEnCode){
                /*加密*/
                long len = rfile.length();//源文件长度
                rfile.setLength(rfile.length()+head.length);//加长文件
                // setLength has already grown the file, so seeking to the old length puts the key
                // in the new tail.
                rfile.seek(len);
                rfile.write(head, 0, head.length);//写入秘钥
            }else{
                /*解密*/
                rfile.setLength(rfile.length()-head.length);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (rfile != null) {
                    rfile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Drops the extension through getFilePathName, so "/d/s/a.mp4" is renamed to "/d/s/a" and that
     * path is returned.
     */
    private static String renameEncryptFile(String filePath) {
        String newPath = getFilePathName(filePath);
        File newFile = new File(newPath);
        File oldFile = new File(filePath);
        oldFile.renameTo(newFile);
        return newPath;
    }

    /**
     * Strips any suffix through getFilePathName and appends end, so a type's extension can be put
     * back on an extensionless name.
     */
    private static String renameDecryptFile (String filePath,String end) {
        String newPath = getFilePathName(filePath);
        newPath += end;
        File newFile = new File(newPath);
        File oldFile = new File(filePath);
        oldFile.renameTo(newFile);
        return newPath;
    }

    /**
     * Resolves url to downloadDir/parent/name, so an absolute path such as "/x/dl/subj/a.mp4" maps
     * back to downloadDir/subj/a.mp4. It does nothing for an unknown type (-1), a missing source
     * or a suffix judged too long (-2); otherwise it scrambles the file and renames it without its
     * extension, printing any exception.
     */
    public static void encryptOption(Context context, String url){
        LogUtils.d("加密文件"+url);
        String fileName = getSDFilePath(context, url);

        if (judgeType(fileName)==-1){
            return;
        } else if (!new File(getFilePathName(fileName)).exists()){
            if (!new File(fileName).exists()) {
               return;
           }
            if (judgeType(fileName)==-2){
                //无后缀
                return;
            }else{
                try {
                    if (judgeType(fileName)==MP3_FILE){
                        xorAllOption(fileName);
                    } else {
                        xorOption(fileName);
                    }

                    fileName = renameEncryptFile(fileName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Returns the plain path when the file with its extension already exists, and the
     * extensionless path when neither form exists. Otherwise it renames the extensionless file to
     * name + TYPE_ARRAY[fileType], XORs it back and records it in lastDecryFile. The return in
     * finally means newName is returned even after an exception, and it is still the extensionless
     * name if the rename did not happen.
     */
    public static String decryptOption(Context context, String url, int fileType){
        String fileName = getSDFilePath(context, url);
        if (new File(fileName).exists()){
            return fileName;
        }else if (!new File(getFilePathName(fileName)).exists()){
            return getFilePathName(fileName);
        } else {
            String newName = getFilePathName(fileName);
            try {
                newName = renameDecryptFile(getFilePathName(fileName),TYPE_ARRAY[fileType]);
                if (judgeType(newName)==MP3_FILE){
                    // Only MP3 files get the popup, since only they take the full-file pass;
                    // clearMask in the catch also removes it when the pass fails.
                    showMask(context);
                    xorAllOption(newName);
                    clearMask(context);
                } else {
                    xorOption(newName);
                }
                lastDecryFile = newName;
                return newName;
            } catch (Exception e) {
                e.printStackTrace();
                clearMask(context);
            } finally {
                return newName;
            }
        }
    }

    /**
     * Takes the text from the last dot to the end and compares it case-insensitively, so "A.MP4"
     * gives MP4_FILE. Other suffixes of up to 10 characters, such as ".docx", give -1. Longer ones
     * give -2, for example when the last dot sits in a directory name and the suffix runs on
     * through later path segments.
     */
    public static int judgeType (String fileName){
        String subfix = fileName.substring(fileName.lastIndexOf("."),fileName.length());
        if (TYPE_ARRAY[MP4_FILE].equalsIgnoreCase(subfix)){
            return MP4_FILE;
        } else if (TYPE_ARRAY[MP3_FILE].equalsIgnoreCase(subfix)){
            return MP3_FILE;
        } else if (TYPE_ARRAY[PDF_FILE].equalsIgnoreCase(subfix)){
            return PDF_FILE;
        } else if (TYPE_ARRAY[EPUB_FILE].equalsIgnoreCase(subfix)){
            return EPUB_FILE;
        } else {
            if (subfix.length()>10||subfix.length()==0){
                return -2;
            }else{
                return -1;
            }
        }
    }

    /**
     * Returns true only when the extensionless scrambled file exists, and as a side effect
     * restores it through decryptOption. Passing the already-resolved fileName there gives the
     * same path, because getSDFilePath keeps only the last two segments.
     */
    public static boolean isExistEncryptFile(Context context, String url) {
        if (judgeType(url)==-1){
            return false;
        }
        String fileName = getSDFilePath(context, url);
        String newPath = getFilePathName(fileName);
        if (new File(newPath).exists()){
            decryptOption(context, fileName, judgeType(fileName));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Remote addresses ("http" also matches "https") are returned unchanged; anything else is
     * resolved and restored through decryptOption, with the type taken from its extension.
     */
    public static String handlerUrl(Context context, String url){
        if (url.trim().startsWith("http")) {
            return url;
        }else  {
            return decryptOption(context, url, judgeType(url));
        }
    }
    /**
     * Returns everything before the last dot, e.g. "/d/s/a.mp3" becomes "/d/s/a"; a -2 suffix
     * leaves the string unchanged.
     */
    private static String getFilePathName (String url) {
        if (judgeType(url)==-2){
            return url;
        }
        return url.substring(0,url.lastIndexOf("."));
    }

    private static String getSDFilePath(Context context, String url) {
        return PhoneUtils.getDownloadPath(context)+File.separator+getUrlName(url);
    }

    public static String  getUrlName(String url) {
        String fileStr;
        try {
            String[] itemFileArr = url.split("/");
            fileStr = itemFileArr[itemFileArr.length - 2] + File.separator + itemFileArr[itemFileArr.length - 1];
        } catch (Exception e) {
            fileStr = "";
        }
        return fileStr;
    }

    /**
     * Runs the same scan as encryptThreadSync on ZXYThreadPools. It looks only one level down, so
     * files lying directly in the download directory are not scrambled.
     */
    public static void encryptThread(Context context) {
        ZXYThreadPools.getInstance().submit(() -> {
            String downloadPath = PhoneUtils.getDownloadPath(context);
            File path = new File(downloadPath);
            if (!path.exists()){
                return;
            }
            File[] subjects = path.listFiles();
            for (File subject : subjects){
                if (subject.isDirectory()){
                    File[] files = subject.listFiles();
                    for (int i =0; i<files.length; i++){
                        encryptOption(context, files[i].getAbsolutePath());
                    }
                }
            }
        });
    }

    /**
     * Sets and commits the "downloadupload" flag before calling uploadCallback, so the callback
     * runs at most once for this preferences file and only if the download directory exists at
     * that moment; when it is missing, the flag is still set and later calls return early.
     */
    public static void uploadDownloadInfo(Context context,UploadCallback uploadCallback) {
        try {
            SharedPreferences student_app_config = context.getSharedPreferences("student_app_config", Context.MODE_PRIVATE);
            boolean isUpload = student_app_config.getBoolean("downloadupload",false);
            if (isUpload) return;
            String downloadPath = PhoneUtils.getDownloadPath(context);
            File path = new File(downloadPath);
            SharedPreferences.Editor edit = student_app_config.edit();
            edit.putBoolean("downloadupload",true);
            edit.commit();
            if (!isUpload){
                if (path.exists()){
                    uploadCallback.uploadCb();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface UploadCallback {
        void uploadCb();
    }

    /**
     * Same scan as encryptThread but on the caller's thread, so it blocks until every file in each
     * subdirectory has been handled.
     */
    public static void encryptThreadSync(Context context) {
        String downloadPath = PhoneUtils.getDownloadPath(context);
        File path = new File(downloadPath);
        if (!path.exists()){
            return;
        }
        File[] subjects = path.listFiles();
        for (File subject : subjects){
            if (subject.isDirectory()){
                File[] files = subject.listFiles();
                for (int i =0; i<files.length; i++){
                    encryptOption(context, files[i].getAbsolutePath());
                }
            }
        }
    }

    /**
     * Scrambles the last restored file again; lastDecryFile is not cleared, so a repeated call
     * reaches encryptOption, which returns when the plain file is gone.
     */
    public static void clearDecryptionFile(Context context){
        if (!TextUtils.isEmpty(lastDecryFile)){
            encryptOption(context,lastDecryFile);
        }
    }

    /**
     * Only an Activity context gets the popup; any popup already showing is dismissed first, so at
     * most one is shown at a time.
     */
    public static void showMask(Context context){
        if (context instanceof Activity){
            ((Activity)context).runOnUiThread(() -> {
                if (loading!=null){
                    loading.dismiss();
                }
                loading = null;
                loading = new PopupWindow(LayoutInflater.from(context).inflate(R.layout.mp3_trans_loading_layout,null),ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                loading.setOutsideTouchable(true);
                loading.setTouchable(true);
                loading.showAtLocation(((Activity)context).getWindow().getDecorView(), Gravity.BOTTOM,0,0);
            });
        }

    }

    /**
     * Does nothing for a non-Activity context, matching showMask, which never showed a popup for
     * one.
     */
    public static void clearMask(Context context){
        if (context instanceof Activity){
            ((Activity)context).runOnUiThread(() -> {
                if (loading!=null){
                    loading.dismiss();
                }
                loading = null;
            });
        }
    }

}
