package com.zxy.studentapp.business.media.uploader;

import com.zxy.studentapp.business.media.impl.UploadConWrapper;
import com.zxy.studentapp.business.media.impl.UploadProgressImpl;
import com.zxy.studentapp.common.constants.GlobalConstants;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class HttpConWrapper implements UploadConWrapper {

    private String urlStr;
    private HashMap<String, String> fileMap;
    private HashMap<String, String> textMap;
    private String contentType;
    private AtomicBoolean interrupt = new AtomicBoolean(false);


    public HttpConWrapper(String urlStr, HashMap<String, String> metaData, String contentType) {
        this.urlStr = urlStr.replace("//", "/").replace(":/", "://");
        this.contentType = contentType;
        this.textMap = metaData;
        this.fileMap = metaData;

    }

    //上传
    @Override
    public String upload(UploadProgressImpl progressAction) {
        String result = "";
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(urlStr);
            urlConnection = (HttpURLConnection) url.openConnection();
            //连接超时
            urlConnection.setConnectTimeout(5 * 1000);
            //读取超时
            urlConnection.setReadTimeout(30 * 1000);
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setChunkedStreamingMode(0);//传输块大小设置
            //设置缓存
            urlConnection.setUseCaches(false);
            //设置是否使用用户交互界面
            urlConnection.setAllowUserInteraction(false);
            //设置请求方式post，默认get请求：
            urlConnection.setRequestMethod("POST");
            //设置请求授权
            urlConnection.setRequestProperty("Authorization", GlobalConstants.token);
            //设置头部
            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            urlConnection.setRequestProperty("User-Agent", System.getProperty("http.agent"));
            //设置content-type:multipart/form-data
            urlConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + "---------------------------");
            DataOutputStream dos = new DataOutputStream(urlConnection.getOutputStream());

            //--------------------文本数据---------------------//
            if (textMap != null) {
                StringBuffer strBuf = new StringBuffer();
                Iterator<Map.Entry<String, String>> iterator = textMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (value == null) {
                        continue;
                    }
                    strBuf.append("\r\n").append("--").append("---------------------------").append("\r\n");
                    //Content-Dispostion为form-data，name值为属性名
                    strBuf.append("Content-Disposition: form-data; name=\"" + key + "\"\r\n\r\n");
                    //属性值
                    strBuf.append(value);
                }
                dos.write(strBuf.toString().getBytes());
            }

            //--------------------文件数据---------------------//
            Map.Entry<String, String> uploadFileEntry = null;
            if (this.fileMap != null) {
                Iterator<Map.Entry<String, String>> iterator = this.fileMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    if ("file".equals(entry.getKey())) {
                        uploadFileEntry = entry;
                        break;
                    }
                }
            }
            if (uploadFileEntry != null) {
                String key = uploadFileEntry.getKey();
                String value = uploadFileEntry.getValue();
                File desFile = new File(value);
                long totalSize = desFile.length();
                String fileName = desFile.getName();
                StringBuffer strBuf = new StringBuffer();
                strBuf.append("\r\n").append("--").append("---------------------------").append("\r\n");
                //Content-Dispostion为form-data，name值为属性名，filename值为文件名
                strBuf.append("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + fileName + "\"\r\n");
                strBuf.append("Content-Type:" + this.contentType + "\r\n\r\n");
                dos.write(strBuf.toString().getBytes());
                //分隔符后面写文件数据
                byte[] bytes = new byte[1 * 1024 * 1024];
                int len = 0;
                long total = 0;
                try (DataInputStream inputStream = new DataInputStream(new FileInputStream(desFile))) {
                    while ((len = inputStream.read(bytes)) != -1) {
                        if (interrupt.get()) {
                            throw new InterruptedException();
                        }
                        dos.write(bytes, 0, len);
                        total += len;
                        dos.flush();
                        //进度回调
                        if (progressAction != null) {
                            progressAction.progressCallback(total, totalSize);
                        }
                    }
                }
            }
            //写整个表单的结束标志-换行+2个-
            dos.write(("\r\n--" + "---------------------------" + "--\r\n").getBytes());
            dos.flush();
            dos.close();
            //上传完成，取服务器响应
            StringBuffer sb = new StringBuffer();
            BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            result = sb.toString();
            reader.close();
        } catch (InterruptedException e) {
            System.out.println("中断上传");
        } catch (Exception e) {
            System.out.println("发送POST请求出错。" + urlStr);
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        interrupt.set(false);
        return result;
    }

    @Override
    public void interrupt() {
        this.interrupt.set(true);
    }
}
