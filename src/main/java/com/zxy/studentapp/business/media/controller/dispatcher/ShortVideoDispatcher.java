/*
 * Records a short video with the Recorder activity and uploads it after transcoding.
 * dispatchBusiness starts recording under request code 18 when the detail allows it. getResult
 * takes the recorded path from the result intent, sends "1" to JavaScript, and uploads through a
 * file or video uploader depending on withFile.
 */
package com.zxy.studentapp.business.media.controller.dispatcher;

import android.content.Intent;

import com.veldetra.utils.BasePlugin;
import com.cyvolio.recorder.Recorder;
import com.cyvolio.recorder.RecorderResult;
import com.alritec.commonlib.utils.ToastUtils;
import com.zxy.studentapp.R;
import com.zxy.studentapp.business.media.bean.DispatcherDetailBean;
import com.zxy.studentapp.business.media.controller.MediaController;
import com.zxy.studentapp.business.media.impl.UploadBusinessImpl;
import com.zxy.studentapp.business.media.uploader.FileUploader;
import com.zxy.studentapp.business.media.uploader.VideoUploader;
import com.zxy.studentapp.business.media.util.FFmpegCmds;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoDispatcher extends BaseDispatcher {
    public ShortVideoDispatcher(BasePlugin cordovaPlugin, DispatcherDetailBean dispatcherDetailBean, MediaController mediaController) {
        super(cordovaPlugin, dispatcherDetailBean, mediaController);
    }

    @Override
    public void dispatchBusiness() {
        // False unless openShortVideo or a video entry with a nonzero num set it; in that case the
        // user sees only the only_one_video toast.
        if (dispatcherDetailBean.isWithShortVideo()) {
            Intent intent = Recorder.newIntent(basePlugin.cordova.getActivity(),
                    "",
                    dispatcherDetailBean.isLongVideo());
            basePlugin.cordova.startActivityForResult(basePlugin, intent, 18);

        } else {
            ToastUtils.show(basePlugin.cordova.getActivity(), basePlugin.cordova.getActivity().getResources().getString(R.string.only_one_video));
        }
    }

    @Override
    public void getResult(Intent data) {
        UploadBusinessImpl upload;
        // With withFile, FileUploader gets the file and key URLs; otherwise VideoUploader uses
        // videoUrl. Both uploaders also receive picUrl.
        if (dispatcherDetailBean.isWithFile())
            upload = new FileUploader(dispatcherDetailBean.getFileUrl(), dispatcherDetailBean.getKeyfileUrl(), dispatcherDetailBean.getPicUrl(), mediaController);
        else
            upload = new VideoUploader(dispatcherDetailBean.getVideoUrl(), dispatcherDetailBean.getPicUrl(), mediaController);

        // Expects the result extras to carry a RecorderResult under ARG_RESULT.
        RecorderResult result = (RecorderResult) data.getExtras().get(Recorder.ARG_RESULT);
        List<String> videoList = new ArrayList<>();
        videoList.add(result.getFilepath());
        // Sent before transcoding and upload begin.
        mediaController.sendMsgToJs("1");
        // Transcode the recorded video before uploading it
        FFmpegCmds.transOption(basePlugin.cordova.getActivity(), basePlugin.cordova.getActivity().getWindow().getDecorView(), result.getFilepath()).subscribe(s -> {
            // Upload starts only after the transcoding observable emits; the list uploaded is the
            // recorded path built above, and progress updates are ignored.
            upload.upload(videoList, (current, total) -> {
            });
        });
    }
}
