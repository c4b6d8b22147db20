package com.zxy.gensee;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.gensee.net.RtComp;
import com.gensee.room.RtSimpleImpl;
import com.gensee.routine.UserInfo;
import com.gensee.view.GSVideoView;
import com.zxy.gensee.utils.AlertUtil;
import com.zxy.gensee.utils.DemoConfig;
import com.zxy.studentapp.R;

// App 直播页面: 按 DemoConfig 的参数进入直播间; 讲师(organizer)进入后打开摄像头开播, 离开页面即下播
public class LiveActivity extends Activity implements RtComp.Callback {
    public static final String ORGANIZER = "organizer";
    private RtSimpleImpl room;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean organizer = getIntent().getBooleanExtra(ORGANIZER, false);
        GSVideoView videoView = new GSVideoView(this);
        videoView.setRenderMode(GSVideoView.RenderMode.RM_FILL_XY);
        setContentView(videoView);
        room = new RtSimpleImpl() {
            @Override
            public Context onGetContext() {
                return LiveActivity.this;
            }

            @Override
            public void onRoomJoin(int code, UserInfo self, boolean needPwd) {
                super.onRoomJoin(code, self, needPwd);
                if (code != 0) {
                    onErr(code);
                } else if (organizer) {
                    getRtSdk().videoActive(true);
                }
            }
        };
        room.setVideoView(videoView);
        new RtComp(getApplicationContext(), this).initWithGensee(DemoConfig.getIns().getInitParam());
    }

    @Override
    public void onInited(String param) {
        room.joinWithParam("", param);
    }

    @Override
    public void onErr(int err) {
        AlertUtil.toast(this, getString(R.string.join_failed));
        finish();
    }

    @Override
    protected void onDestroy() {
        room.leave(false);
        super.onDestroy();
    }
}
