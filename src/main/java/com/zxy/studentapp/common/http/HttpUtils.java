package com.zxy.studentapp.common.http;

import android.content.Context;

import com.zxy.studentapp.common.constants.GlobalConstants;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

// OkHttp 请求, 带页面设置的 token; 回调在 OkHttp 的线程上
public class HttpUtils {
    private static HttpUtils httpUtils;
    /**
     * One client is shared by all requests, so OkHttp pools connections and threads.
     */
    private final OkHttpClient client = new OkHttpClient();

    private HttpUtils() {
    }

    public static synchronized HttpUtils getInsatance(Context context) {
        if (httpUtils == null) {
            httpUtils = new HttpUtils();
        }
        return httpUtils;
    }

    private Request.Builder builder(String url) {
        // The token is read each time a request is built, so a change applies to requests built
        // afterwards.
        return new Request.Builder().url(url).header("Authorization", GlobalConstants.token);
    }

    private void enqueue(Request request, HttpCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The message of the IOException may be null.
                callback.failedCallback(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // On success the callback owns the response and has to close it.
                    callback.sucCallback(response);
                } else {
                    // Non-2xx responses are closed here. The callback gets "code message", e.g.
                    // "404 Not Found".
                    response.close();
                    callback.failedCallback(response.code() + " " + response.message());
                }
            }
        });
    }

    private FormBody form(Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        return form.build();
    }

    // params 的 "file" 为本地文件路径, 作为文件上传; 其余为表单字段
    public void uploadFile(String url, HashMap<String, String> params, MediaType mediaType, HttpCallback callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if ("file".equals(entry.getKey())) {
                File file = new File(entry.getValue());
                // The value is a local path; the file is sent under its own name with the given
                // media type.
                body.addFormDataPart("file", file.getName(), RequestBody.create(mediaType, file));
            } else {
                body.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        enqueue(builder(url).post(body.build()).build(), callback);
    }

    public Response syncGetRequest(String url) throws IOException {
        // This call blocks, so it cannot run on the main thread; the caller closes the response.
        return client.newCall(builder(url).build()).execute();
    }

    public void getRequest(String url, HttpCallback callback) {
        enqueue(builder(url).build(), callback);
    }

    public void simplePostRequest(String url, Map<String, String> params, HttpCallback callback) {
        enqueue(builder(url).post(form(params)).build(), callback);
    }

    public void putRequest(String url, Map<String, String> params, HttpCallback callback) {
        enqueue(builder(url).put(form(params)).build(), callback);
    }

    public interface HttpCallback {
        void sucCallback(Response response) throws IOException;

        void failedCallback(String msg);
    }
}
