package com.zxy.studentapp.business.media.ui.filechooser.fileuploader;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// 文件列表与上传用的文件信息
public class Utils {
    private static final long LARGE_FILE_SIZE = 100L * 1024 * 1024; //大文件: 超过 100MB
    private static final String[][] DOC_TYPES = {{"word", "doc", "docx", "wps"}, {"excel", "xls", "xlsx"}, {"ppt", "ppt", "pptx"},
            {"pdf", "pdf"}, {"txt", "txt"}, {"zip", "zip", "rar", "7z"}, {"image", "jpg", "jpeg", "png", "gif", "bmp", "webp"},
            {"video", "mp4", "3gp", "mov", "avi", "mkv"}, {"audio", "mp3", "wav", "aac", "m4a", "amr"}};

    // 上传的 Content-Type
    public static String getUploadType(String path) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(parseExt(new File(path)));
        return type == null ? "application/octet-stream" : type;
    }

    // 文件类别: folder, word, excel, ppt, pdf, txt, zip, image, video, audio 或 other
    public static String parseType(File file) {
        if (file.isDirectory()) {
            return "folder";
        }
        String ext = parseExt(file);
        for (String[] type : DOC_TYPES) {
            for (int i = 1; i < type.length; i++) {
                if (type[i].equals(ext)) {
                    return type[0];
                }
            }
        }
        return "other";
    }

    // 小写扩展名, 不带点; 目录与无扩展名时为空串
    public static String parseExt(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf(".");
        return file.isDirectory() || dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    public static String parseTime(File file) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(file.lastModified()));
    }

    // 如 "512B", "1.5KB", "20.0MB"
    public static String transSize(File file) {
        double size = file.length();
        if (size < 1024) {
            return (long) size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        int i = 0;
        for (size /= 1024; size >= 1024 && i < units.length - 1; i++) {
            size /= 1024;
        }
        return String.format(Locale.ROOT, "%.1f%s", size, units[i]);
    }

    public static boolean isLargeFile(String path) {
        File file = new File(path);
        return file.isFile() && file.length() > LARGE_FILE_SIZE;
    }
}
