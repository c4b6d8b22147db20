/*
 * Wraps the HTTP calls a live session makes around joining. Each request method builds its URL or
 * form fields from the shared GenssInitBean and sends them through the HttpUtils instance for the
 * activity. On success it hands the raw response body text to the caller's SucCallBack. Only
 * getDetail and judgeLecture report a failure, sending the join_failed string to the JS side
 * through LivePlugin. judgeErrorCode turns known server error codes into a message pushed to JS
 * and tells the caller whether it handled the code.
 */
package com.zxy.studentapp.business.live.controller;

import android.app.Activity;

import com.veldetra.utils.LivePlugin;
import com.zxy.studentapp.R;
import com.zxy.studentapp.business.live.bean.GenssInitBean;
import com.zxy.studentapp.common.http.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.Response;

public class RequestContro {
    /**
     * Source of the id and of every endpoint URL used below; it must be non-null before any
     * request method runs.
     */
    private GenssInitBean mGenssInitBean;
    private Activity mActivity;
    private LivePlugin livePlugin;
    public RequestContro(GenssInitBean mGenssInitBean, Activity activity, LivePlugin livePlugin) {
        this.mGenssInitBean = mGenssInitBean;
        this.mActivity=activity;
        this.livePlugin = livePlugin;
    }

    /**
     * POSTs the id as form field genseeId to the access URL. The callback gets the body text
     * unparsed, so parsing is left to the caller.
     */
    public void getAccess(SucCallBack callBack){
        HashMap<String,String> hashMap=new HashMap<>();
        hashMap.put("genseeId",mGenssInitBean.getId());
        HttpUtils.getInsatance(mActivity).simplePostRequest(mGenssInitBean.getAccessUrl(), hashMap, new HttpUtils.HttpCallback() {
            @Override
            public void sucCallback(Response response) throws IOException {
                // OkHttp's string() reads the whole body, which can be consumed only once, so the
                // text is kept in a local and passed on.
                String call=response.body().string();
                callBack.callBack(call);
            }

            @Override
            public void failedCallback(String msg) {

            }
        });

    }

    /**
     * playTerminal is sent as its decimal text, so 2 becomes "2". The id is concatenated straight
     * onto getPutmobileUrl() with no separator, so that URL must already end with one if the path
     * needs it.
     */
    public void startUpStatus(int playTerminal,SucCallBack callBack){
        HashMap<String,String> hashMap= new HashMap<>();
        hashMap.put("playTerminal", playTerminal+"");
        HttpUtils.getInsatance(mActivity).putRequest(mGenssInitBean.getPutmobileUrl()+mGenssInitBean.getId(), hashMap, new HttpUtils.HttpCallback() {
            @Override
            public void sucCallback(Response response) throws IOException {
                String temp=response.body().string();
                callBack.callBack(temp);
            }

            @Override
            public void failedCallback(String msg) {

            }
        });
    }

    public void getDetail(SucCallBack callBack){
        // Unlike the PUT above, a File.separator ("/" on Android) is inserted, so a host URL
        // ending in detail with id 42 gives detail/42.
        HttpUtils.getInsatance(mActivity).getRequest(mGenssInitBean.getHostUrl()+File.separator+mGenssInitBean.getId(), new HttpUtils.HttpCallback() {
            @Override
            public void sucCallback(Response response) throws IOException {
                String temp=response.body().string();
                callBack.callBack(temp);
            }

            @Override
            public void failedCallback(String msg) {
                // A failed detail fetch is reported to JS with code "0" and the localized
                // join_failed text.
                livePlugin.sendMessageToJS("0",mActivity.getResources().getString(R.string.join_failed));
            }
        });
    }

    public void enterUrl(SucCallBack callBack){
        // Same URL pattern as getDetail but with the enter URL; a failure sends nothing to JS.
        HttpUtils.getInsatance(mActivity).getRequest(mGenssInitBean.getEnterUrl()+File.separator+mGenssInitBean.getId(), new HttpUtils.HttpCallback() {
            @Override
            public void sucCallback(Response response) throws IOException {
                String temp=response.body().string();
                callBack.callBack(temp);
            }

            @Override
            public void failedCallback(String msg) {

            }
        });
    }

    /**
     * POSTs genseeId to the judge-lecture URL; on failure JS gets the same join_failed message as
     * in getDetail.
     */
    public void judgeLecture(SucCallBack callBack){
        String url=mGenssInitBean.getJudgeLecture();
        HashMap<String,String> hashMap=new HashMap<>();
        hashMap.put("genseeId",mGenssInitBean.getId());
        HttpUtils.getInsatance(mActivity).simplePostRequest(url, hashMap, new HttpUtils.HttpCallback() {
            @Override
            public void sucCallback(Response response) throws IOException {
                String temp=response.body().string();
                callBack.callBack(temp);
            }

            @Override
            public void failedCallback(String msg) {
                livePlugin.sendMessageToJS("0",mActivity.getResources().getString(R.string.join_failed));
            }
        });
    }

    /**
     * Returns true only for the seven codes listed, after sending that code's localized message to
     * JS with code "0". Any other value, including 0, returns false and sends nothing, so the
     * caller must handle it.
     */
    public boolean judgeErrorCode(long errorCode){
        if(errorCode== 40305){
            //直播间已达人数上限
            String msg=mActivity.getResources().getString(R.string.over_num);
            livePlugin.sendMessageToJS("0",msg);
            return true;
        }else if(errorCode==900005){
            //无资源
            String msg=mActivity.getResources().getString(R.string.no_resource);
            livePlugin.sendMessageToJS("0",msg);
            return true;
        }else if(errorCode==40314){
            //网速太差，请稍后重试
            String msg=mActivity.getResources().getString(R.string.net_is_weak);
            livePlugin.sendMessageToJS("0",msg);
            return true;
        }else if(errorCode==40304){
            //创建Gensee初始化参数错误
            String msg=mActivity.getResources().getString(R.string.create_gensee_failed);
            livePlugin.sendMessageToJS("0",msg);
            return true;
        }else if(errorCode==40901){
            //用户无访问权限
            String msg=mActivity.getResources().getString(R.string.the_man_no_access);
            livePlugin.sendMessageToJS("0",msg);
            return true;
        }else if(errorCode==40308){
            //没有这个资源
            String msg=mActivity.getResources().getString(R.string.no_this_resource);
            livePlugin.sendMessageToJS("0",msg);
            return true;
        }else if(errorCode==40309){
            //不能访问此资源
            String msg=mActivity.getResources().getString(R.string.no_access_to_this_resource);
            livePlugin.sendMessageToJS("0",msg);
            return true;
        }
        return false;
    }

    /**
     * Success-only callback: it receives the raw response body text and is not called when a
     * request fails.
     */
    public interface SucCallBack{
        void callBack(String content);
    }
}
