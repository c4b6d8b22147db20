package com.zxy.studentapp.business.db.dao;

import android.content.Context;

import com.alritec.commonlib.utils.FileEncryptUtils;
import com.alritec.commonlib.utils.GsonInstance;
import com.alritec.commonlib.utils.PhoneUtils;
import com.zxy.studentapp.common.constants.GlobalConstants;
import com.zxy.studentapp.common.http.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

// 把本机已下载的课程文件(科目/文件名、大小)上报给后台, 只报一次(由 FileEncryptUtils.uploadDownloadInfo 把关)
public class UploadDownloadInfoDao implements FileEncryptUtils.UploadCallback {
    private final Context context;

    public UploadDownloadInfoDao(Context context) {
        this.context = context;
    }

    @Override
    public void uploadCb() {
        List<Map<String, Object>> infos = new ArrayList<>();
        // listFiles returns null when the download folder is missing or unreadable; that case is
        // treated as empty.
        File[] subjects = new File(PhoneUtils.getDownloadPath(context)).listFiles(File::isDirectory);
        for (File subject : subjects != null ? subjects : new File[0]) {
            File[] files = subject.listFiles(); // 读不了的文件夹为 null
            for (File file : files != null ? files : new File[0]) {
                Map<String, Object> info = new HashMap<>();
                // Names take the form "subject/file" with the platform separator. Only one level
                // under each subject is listed; nested entries are not walked.
                info.put("name", subject.getName() + File.separator + file.getName());
                info.put("size", file.length());
                infos.add(info);
            }
        }
        HashMap<String, String> params = new HashMap<>();
        // An empty list is still posted, as "[]".
        params.put("downloadInfo", GsonInstance.getIntance().toJson(infos));
        HttpUtils.getInsatance(context).simplePostRequest(GlobalConstants.backendUrl, params, new HttpUtils.HttpCallback() {
            @Override
            public void sucCallback(Response response) throws IOException {
                // The body is not read; closing the response releases the connection.
                response.close();
            }

            @Override
            public void failedCallback(String msg) {
            }
        });
    }
}
