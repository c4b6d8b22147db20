package com.zxy.studentapp.business.media.uploader;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cyvolio.recorder.Utils.DeleteBusiness;
import com.alritec.commonlib.utils.MediaUtils;
import com.zxy.studentapp.business.media.bean.UploadBean;
import com.zxy.studentapp.business.media.impl.UploadBusinessImpl;
import com.zxy.studentapp.business.media.impl.UploadProgressImpl;
import com.zxy.studentapp.business.media.ui.filechooser.fileuploader.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseUploader implements UploadBusinessImpl {
    protected Handler handler = new Handler(Looper.getMainLooper());
    private String mUrl;

    public BaseUploader(String url, Activity activity) {
        mUrl = url;
    }

    @Override
    public void upload(List<String> paths, UploadProgressImpl progress) {
        final int urlSize = paths.size();
        final ArrayList<String> resultList = new ArrayList<>();
        Observable.fromIterable(paths).subscribeOn(Schedulers.io())
                .flatMap(s -> Observable.<UploadBean>create(e ->
                        preProceser(s, e)))
                .map(bean -> {
                    if (!bean.isSkip()) {
                        String uploadResult = new HttpConWrapper(mUrl, bean.getHashMap(), getContentType(bean.getOriginPath())).upload(progress);
                        bean.setUploadResult(uploadResult);
                    }
                    return bean;
                })
                .flatMap(bean -> Observable.<UploadBean>create(e ->
                        nextProceser(bean, e))).observeOn(AndroidSchedulers.mainThread())
                .subscribe(uploadBean -> {
                    resultList.add(uploadBean.getUploadResult());
                    uploadCompleted();
                    if (resultList.size() == urlSize) {
                        uploadResult(resultList);
                    }
                });
    }

    protected abstract void uploadCompleted();

    protected void videoAciton(UploadBean uploadBean, ArrayList<String> imgList, ObservableEmitter<UploadBean> e, Activity activity) {
        MediaUtils.saveVideoCover(uploadBean.getOriginPath(), activity).subscribe(s -> {
            if (!TextUtils.isEmpty(s)) {
                imgList.add(s);
            }
            DeleteBusiness.getIntance().startDelete(uploadBean.getOriginPath());
            e.onNext(uploadBean);
        }, t -> e.onNext(uploadBean));
    }

    protected boolean isVideo(String path) {
        String extension = path.substring(path.lastIndexOf(".") + 1);
        return extension.equalsIgnoreCase("mp4");
    }

    protected String getContentType(String path) {
        return Utils.getUploadType(path);
    }

    protected abstract void preProceser(String path, ObservableEmitter<UploadBean> e);

    protected abstract void nextProceser(UploadBean uploadBean, ObservableEmitter<UploadBean> e);

    protected abstract void uploadResult(List<String> jsonArray);
}
