package com.cyvolio.recorder;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;

import com.cyvolio.recorder.Utils.DeleteBusiness;

import java.io.File;

// 短视频录制: 相机预览, 点按开始/停止, 到时长上限自动停止; 录完以 RecorderResult(extra "arg_result")返回并询问是否保留在本机
public class Recorder extends Activity implements SurfaceHolder.Callback {
    public static final String ARG_RESULT = "arg_result";
    private static final String ARG_DIR = "arg_dir";
    private static final String ARG_LONG = "arg_long";

    private SurfaceHolder holder;
    private Button recordBtn;
    private Camera camera;
    private MediaRecorder mediaRecorder;
    private String filePath;

    // dir: 保存目录, 空时为应用的视频目录; isLongVideo: 上限 5 分钟, 否则 15 秒
    public static Intent newIntent(Activity activity, String dir, boolean isLongVideo) {
        return new Intent(activity, Recorder.class).putExtra(ARG_DIR, dir).putExtra(ARG_LONG, isLongVideo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recorder);
        holder = ((SurfaceView) findViewById(R.id.recorder_preview)).getHolder();
        holder.addCallback(this);
        recordBtn = findViewById(R.id.recorder_btn);
        recordBtn.setOnClickListener(v -> {
            if (mediaRecorder == null) {
                start();
            } else {
                stop();
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        try {
            camera = Camera.open();
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) { //相机不可用
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        releaseRecorder();
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    private void start() {
        if (camera == null) {
            return;
        }
        String dir = getIntent().getStringExtra(ARG_DIR);
        File folder = TextUtils.isEmpty(dir) ? getExternalFilesDir(Environment.DIRECTORY_MOVIES) : new File(dir);
        folder.mkdirs();
        filePath = new File(folder, "VID_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        camera.unlock();
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setCamera(camera);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setVideoSize(640, 480);
        mediaRecorder.setVideoEncodingBitRate(2 * 1024 * 1024);
        mediaRecorder.setOrientationHint(90);
        mediaRecorder.setMaxDuration(getIntent().getBooleanExtra(ARG_LONG, false) ? 5 * 60 * 1000 : 15 * 1000);
        mediaRecorder.setOnInfoListener((mr, what, extra) -> {
            if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                stop();
            }
        });
        mediaRecorder.setOutputFile(filePath);
        mediaRecorder.setPreviewDisplay(holder.getSurface());
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
            recordBtn.setText(R.string.recorder_stop);
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
        }
    }

    private void stop() {
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) { //录制过短, 没有数据
            new File(filePath).delete();
            filePath = null;
        }
        releaseRecorder();
        recordBtn.setText(R.string.recorder_start);
        if (filePath != null) {
            setResult(RESULT_OK, new Intent().putExtra(ARG_RESULT, new RecorderResult(filePath)));
            DeleteBusiness.getIntance().showTip(this, filePath);
        }
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
            camera.lock();
        }
    }
}
