/*
 * Drives a live-class player inside a Cordova-hosted Activity: it overlays a native player layout,
 * fetches access and detail data over HTTP, then either opens a mobile live screen or joins a
 * PC-published room through RtSdk, and also plays recorded sessions with VODPlayer. Network and
 * SDK callbacks turn events into Messages on liveHandler, which forwards each one to JavaScript as
 * a {"code","data"} JSON result on the current startCall callback. The order is startRequest, then
 * getAccess, getDetail, handler case 1, and then initPcPublishParams or a mobile launch. Leaving
 * goes through leaveCast, which also tears down any recording. Shared state such as startCall,
 * mInitParam, questionMap, the wake lock and the origin/local flags is read and written across
 * these paths.
 */
package com.zxy.studentapp.business.live.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gensee.common.ServiceType;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.media.VODPlayer;
import com.gensee.net.RtComp;
import com.gensee.qa.QaAnswer;
import com.gensee.qa.QaQuestion;
import com.gensee.room.RtSdk;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.utils.GenseeLog;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.gensee.vod.VodSite;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.alritec.commonlib.utils.DisplayUtils;
import com.alritec.commonlib.utils.PhoneUtils;
import com.alritec.commonlib.utils.ToastUtils;
import com.alritec.commonlib.utils.WindowManagerUtils;
import com.zxy.gensee.GenseeLive;
import com.zxy.gensee.inter.PlayerInter;
import com.zxy.gensee.utils.AlertUtil;
import com.zxy.gensee.utils.DemoConfig;
import com.zxy.gensee.utils.InflaterUtils;
import com.zxy.gensee.utils.ResourceUtils;
import com.zxy.studentapp.R;
import com.zxy.studentapp.business.live.bean.GenseeDetailBean;
import com.zxy.studentapp.business.live.bean.QaLiveBean;
import com.zxy.studentapp.business.live.bean.QaStatusBean;
import com.zxy.studentapp.business.live.impl.ChatImpl;
import com.zxy.studentapp.business.live.impl.DocImpl;
import com.zxy.studentapp.business.live.impl.IAsImp;
import com.zxy.studentapp.business.live.impl.ILopImpl;
import com.zxy.studentapp.business.live.impl.QAImpl;
import com.zxy.studentapp.business.live.impl.RoomImpl;
import com.zxy.studentapp.business.live.impl.RtComImpl;
import com.zxy.studentapp.business.live.impl.VideoImpl;
import com.zxy.studentapp.business.live.impl.VodListenerImpl;
import com.zxy.studentapp.business.live.impl.VodPlayListener;
import com.zxy.studentapp.business.live.view.LiveDocView;
import com.zxy.studentapp.business.live.view.LiveVideoView;
import com.zxy.studentapp.common.http.HttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播控制类
 */
@Deprecated
public class GenseeController implements PlayerInter,OnTaskRet,View.OnClickListener {
    /**
     * Both margins are in dp and are converted to pixels with DisplayUtils.dip2px when the layout
     * parameters are built in initPlayerView.
     */
    public final static int DOC_TOP_MARGIN=50;
    public final static int  VIDEO_TOP_MARGIN =70;
    private static final String TAG="GenseeController";
    LinearLayout liveConView;
    RelativeLayout bigArea;
    RelativeLayout smallArea;
    //控制层
    RelativeLayout playerBaseView;
    ImageView bgImg;
    ImageView backView;
    ImageView shareView;
    ImageView collectView;
    ImageView handupImg;
    ImageView cancelImg;
    ImageView fullImg;
    /**
     * The wrappers are created once in initPlayerView; videoView and docView are the SDK views
     * inside them, and the same two views are reused by the live room and by VODPlayer.
     */
    LiveVideoView liveVideoWrapper;
    LiveDocView liveDocWrapper;
    GSVideoView videoView;
    GSDocViewGx docView;
    Activity mActivity;
    RtSdk mRtSdk;
    /**
     * The JavaScript callback that receives every handler event. Each JS-facing method that takes
     * a CallbackContext replaces it, so later events go to the most recently supplied callback.
     */
    CallbackContext startCall;
    InitParam mInitParam;
    PowerManager powerManager;
    /**
     * Created in initCallBack with the RtComImpl callback; initPcPublishParams calls
     * initWithGensee on it, and leaveCast detaches its callback and sets it to null.
     */
    RtComp mComp;
    RoomImpl mRt;
    OkHttpClient mOkHttpClient=null;
    UserInfo self;
    String nickName,mId;
    private String putmobileUrl;
    Map<String, Object> dataMap=new HashMap<>();
    Map<String, Object> msgMap=new HashMap<>();
    /**
     * tabIndex true means the bottom tab hides the document area; origin and local are the last
     * values applied by videoDispayRule; the three originX flags record whether video, lop or as
     * sources are active, for cameraLive.
     */
    private boolean tabIndex=true,
            origin=false,originVideo=false,
            originLop=false,originAs=false;
    /**
     * Second flag of the visibility pair; initCallBack starts it at true and cancel_screen toggles
     * it.
     */
    private boolean local=false;
    /**
     * Screen density, used in initControllerView to turn 64 dp into pixels.
     */
    private double scale=0.0;
    private GenseeDetailBean genseeDetailBean;
    /**
     * User id returned by the access request; it becomes the InitParam user id and is reset to 0
     * by leaveCast.
     */
    private long uid=0;
    private VodSite vodSite=null;
    /**
     * vodIsPlaying follows the vodPause and vodPlaying callbacks. vodPauseByScreen is true only
     * while a pause started by onPause is pending, so onResume does not resume a pause the user
     * made.
     */
    private boolean vodIsPlaying =false,vodPauseByScreen=false;
    /**
     * First page numbers asked for when the chat and QA history of a recording is requested in
     * playVod.
     */
    private int qaIndex =1,chatIndex =1;
    private VODPlayer vodPlayer;
    private TextView vodCurText,vodTotalText;
    private ImageView vodFullView,vodStartView;
    private SeekBar vodSeekbar;
    /**
     * bigNormallayoutParams keeps the portrait size of the video area so onConfigurationChanged
     * can restore it after landscape. The doc parameters position smallArea below the big area.
     */
    private RelativeLayout.LayoutParams vodVideoLayoutParams,vodDocLayoutParams,liveDocLayoutParams,bigNormallayoutParams;
    private View vodConView;
    private VodListenerImpl vodListener;
    private VodPlayListener vodPlayListener;
    private int liveMargin=85,vodMargin=150;
    /**
     * isVodDocDis is set by isVodDocDisplay and lets optionDocVisible show the document area for a
     * recording. isVod gates optionBtn, so control taps do nothing outside VOD mode.
     */
    private boolean isVodDocDis =false,isVod=false;
    /**
     * Despite its name, this holds the time of the most recent vod() call, including calls that
     * were rejected; vod() compares against it to debounce.
     */
    private long lastVodReleaseTime=0;
    private int screenWidth;
    private int screenHeight;
    /**
     * Parsed from the string passed to startRequest; it falls back to 0 when that string is not a
     * valid long.
     */
    long genseeId;
    String mBaseUrl="",mCollect="",mCookie="";
    /**
     * Set when the publisher launches the mobile live screen, so the next onResume reports
     * playTerminal 0 once and then clears it.
     */
    boolean intoMobilePublish=false;
    /**
     * Created in initCallBack as a non-reference-counted lock. Acquired when a PC room or a
     * recording is set up, released and nulled in leaveCast.
     */
    PowerManager.WakeLock liveLOCK=null;
    boolean isCollected=false,isMobilePublish=false,isMobileWatch=false;
    /**
     * True once a hand-raise succeeds; handup() and leaveCast read it to decide whether to call
     * roomHanddown.
     */
    boolean handup=false;
    //问题ID与已推送的回答ID列表
    Map<String, ArrayList<String>>questionMap=new HashMap<>();
    Gson gson=new Gson();
    /**
     * This Handler(Callback) is bound to the Looper of the thread that constructs the controller,
     * so every sendMessageToJS call from the cases below runs there. Returning false leaves no
     * further handling.
     */
    private Handler liveHandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The what values are internal and do not always equal the JS code: what 9 is sent as
            // code "8", what 10 as code "0" carrying a text, and what 8 never reaches JS and only
            // updates the collect icon.
            switch (msg.what){
                case 0:
                    //进入成功
                    sendMessageToJS("0","",startCall);
                    break;
                case 1:
                    //获取直播详情成功
                    genseeDetailBean = gson.fromJson((String)msg.obj,GenseeDetailBean.class);
                    int playTerminal=genseeDetailBean.getPlayTerminal();
                    // In the publisher case the mobile screen is opened with the organizer token,
                    // whatever playTerminal is.
                    if(isMobilePublish){
                        mActivity.runOnUiThread(()-> GenseeLive.startLive(mActivity, initMobileParams(genseeDetailBean,nickName,true),true ));
                        //修改生产端在线观看状态
                        startUpStatus(1);
                        // Marks that the publisher screen is in front, so onResume reports
                        // playTerminal 0 on return.
                        intoMobilePublish=true;
                    }else{
                        //非生产端
                        if(playTerminal==0){
                            //获取playterminal判断是PC端还是Mobile端，如果是PC端，则走正常流程，如果是移动端，则弹窗
                            sendMessageToJS("1",genseeDetailBean,startCall);
                            initPcPublishParams(genseeDetailBean,nickName);
                        }else if(playTerminal==1){
                            //移动端直接弹窗
                            mActivity.runOnUiThread(()-> GenseeLive.startLive(mActivity, initMobileParams(genseeDetailBean,nickName,false) ,false));
                        }
                    }
                    break;
                case 2:
                    //麦克风状态
                    sendMessageToJS("2",msg.obj,startCall);
                    break;
                case 3:
                    //公聊的记录
                    sendMessageToJS("3",msg.obj,startCall);
                    break;
                case 4:
                    //QA
                    sendMessageToJS("4",msg.obj,startCall);
                    break;
                case 5:
                    //退出
                    sendMessageToJS("5","",startCall);
                    break;
                case 6:
                    //分享
                    sendMessageToJS("6","",startCall);
                    break;
                case 7:
                    //收藏
                    sendMessageToJS("7","",startCall);
                    break;
                case 8:
                    //收藏回显
                    try {
                        // org.json returns the text "null" for a JSON null id, so {"id":null}
                        // gives false and any other id gives true. A body without an id or with
                        // invalid JSON throws, and isCollected keeps its previous value.
                        isCollected="null".equals(new JSONObject((String) msg.obj).getString("id"))?false:true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }finally {
                        // Sitting in finally, the icon is refreshed even after a parse failure,
                        // using whatever isCollected now holds.
                        collectStatusChange(isCollected);
                    }
                    break;
                case 9:
                    //QA状态
                    sendMessageToJS("8",msg.obj,startCall);
                    break;
                case 10:
                    //弹窗
                    sendMessageToJS("0",msg.obj,startCall);
                    break;
            }
            return false;
        }
    });
    /**
     * Pending auto-hide task for the VOD controls; kept so optionBtn and showBtn can cancel it on
     * the same view.
     */
    private Runnable timeRun;
    //延迟加载录播的任务,离开时未执行的要取消
    private Runnable vodRun;

    /**
     * These flags are read only by cameraLive when the camera closes, to decide whether the video
     * area still has a source.
     */
    public void setOriginVideo(boolean originVideo) {
        this.originVideo = originVideo;
    }

    public void setOriginLop(boolean originLop) {
        this.originLop = originLop;
    }

    public void setOriginAs(boolean originAs) {
        this.originAs = originAs;
    }

    /**
     * View setup is posted to the UI thread, so the player views exist only once that task has
     * run; hidePlayer then posts its own task, which runs after it.
     */
    public GenseeController(Activity activity) {
        mActivity=activity;
        mActivity.runOnUiThread(()->{
            initPlayerView();
            hidePlayer();
        });
    }

    /**
     * 初始化视图
     */
    public  void initPlayerView(){
        // The layout is added on top of the Activity's content instead of replacing it, so the web
        // page stays underneath.
        View contentView=InflaterUtils.inflater(mActivity, R.layout.live_player_layout);
        ViewGroup.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Views are looked up on the Activity after addContentView, because the inflated layout is
        // only attached to the window at that point.
        mActivity.addContentView(contentView,layoutParams);
        playerBaseView=(RelativeLayout) mActivity.findViewById(R.id.live_player_layout);
        bgImg=(ImageView) mActivity.findViewById(R.id.live_bg_img);
        bigArea=(RelativeLayout) playerBaseView.findViewById(R.id.live_big_area);
        smallArea=(RelativeLayout) playerBaseView.findViewById(R.id.live_small_area);
        backView=(ImageView) playerBaseView.findViewById(R.id.live_back);
        shareView=(ImageView) playerBaseView.findViewById(R.id.live_share);
        collectView=(ImageView) playerBaseView.findViewById(R.id.live_collect);
        handupImg=(ImageView) playerBaseView.findViewById(R.id.handup);
        cancelImg=(ImageView) playerBaseView.findViewById(R.id.cancel_screen);
        fullImg=(ImageView) playerBaseView.findViewById(R.id.full_screen);
        liveConView=(LinearLayout) playerBaseView.findViewById(R.id.live_con_wrapper);
        screenHeight=PhoneUtils.getScreenHeight(mActivity);
        screenWidth=PhoneUtils.getScreenWidth(mActivity);
        //初始化布局
        bigNormallayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenWidth/5*3);
        bigNormallayoutParams.topMargin=DisplayUtils.dip2px(mActivity,VIDEO_TOP_MARGIN);
        bigArea.setLayoutParams(bigNormallayoutParams);
        bgImg.setLayoutParams(bigNormallayoutParams);

        // 初始化doc布局
        liveDocLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(screenWidth*0.8));
        liveDocLayoutParams.addRule(RelativeLayout.BELOW,R.id.live_big_area);
        liveDocLayoutParams.topMargin=DisplayUtils.dip2px(mActivity,DOC_TOP_MARGIN);
        //录播
        vodDocLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(screenWidth*0.8));
        vodDocLayoutParams.addRule(RelativeLayout.BELOW,R.id.live_big_area);
        vodDocLayoutParams.topMargin=DisplayUtils.dip2px(mActivity,DOC_TOP_MARGIN);

        // Both areas start invisible and the background image is the only visible part until a
        // room or recording shows its views.
        smallArea.setLayoutParams(liveDocLayoutParams);
        bigArea.setVisibility(View.INVISIBLE);
        smallArea.setVisibility(View.INVISIBLE);
        bgImg.setVisibility(View.VISIBLE);

        liveVideoWrapper = new LiveVideoView(mActivity);
        videoView = liveVideoWrapper.getRtVedio();
        videoView.setRenderMode(GSVideoView.RenderMode.RM_FILL_XY);
        liveDocWrapper = new LiveDocView(mActivity);
        docView = liveDocWrapper.getmGsDocView();
        docView.setBackgroundColor(0xfff3f3f3);
        docView.showAdaptViewWidthAlignTop();

        //按钮绑定事件
        backView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        collectView.setOnClickListener(this);
        bigArea.setOnClickListener(this);
        bgImg.setOnClickListener(this);
        handupImg.setOnClickListener(this);
        cancelImg.setOnClickListener(this);
        fullImg.setOnClickListener(this);

        // The density is read once here; for example 3.0 on a density-3 screen, which later turns
        // 64 dp into 192 px.
        scale=mActivity.getResources().getDisplayMetrics().density;
    }

    /**
     *大窗口显示内容
     */
    public void setBigAreaView(View view){
        // Clearing first keeps exactly one child in the area, so calling this again swaps the
        // content rather than stacking it.
        bigArea.removeAllViews();
        // The child height comes from a dimension resource passed through dip2px, while the area
        // itself keeps the size set in initPlayerView.
        ViewGroup.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,DisplayUtils.dip2px(mActivity, ResourceUtils.getDimens(mActivity,R.dimen.live_player_height)));
        bigArea.addView(view,layoutParams);

    }

    /**
     * 小窗口的显示内容
     */
    public void setSamllAreaView(View view){
        // The small area child fills the area, so its size follows liveDocLayoutParams or
        // vodDocLayoutParams.
        ViewGroup.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        smallArea.removeAllViews();
        smallArea.addView(view,layoutParams);

    }

    /**
     *启动流程：获取接入权限后拉取直播详情
     */
    public void startRequest(String genseeAccessUrl,String genseeDetailUrl,String putMobileUrl, final String mId, String wincode, final String nickName,String collectUrl,String baseUrl,String genseeId,boolean isMobilePublish, CallbackContext startCall){
        // Callback wiring is posted to the UI thread and may run after the fields below are set
        // and the access request has been sent. mRtSdk is only available once it has run.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initCallBack();
            }
        });
        this.startCall=startCall;
        this.nickName=nickName;
        this.mBaseUrl=baseUrl;
        this.mCollect=collectUrl;
        this.mCookie=wincode;
        this.mId=mId;
        this.isMobilePublish=isMobilePublish;
        this.putmobileUrl=putMobileUrl;
        // A null or non-numeric id throws and falls back to 0; the id is later used as the
        // InitParam user id before uid replaces it.
        try {
            this.genseeId=Long.parseLong(genseeId);
        } catch (Exception  e) {
            this.genseeId=0;
        }
        // Starts the chain: access, then detail, then handler case 1.
        getAccess(genseeAccessUrl,genseeDetailUrl,mId,wincode);
    }

    /**
     * 获取前端传递的收藏
     */
    public void getCollect(boolean isCollect){
        // Lets JS push the collect state straight to the icon without the status request.
        collectStatusChange(isCollect);
    }

    /**
     *获取收藏状态
     */
    private void getCollectStatus(String baseUrl,String mId, String wincode){
        // The item id is appended to the base URL, for example base ".../collect/" plus id "12"
        // gives ".../collect/12". The response body goes to handler case 8, and a failure changes
        // nothing.
        HttpUtils.getInsatance(mActivity).getRequest(baseUrl+mId, new HttpUtils.HttpCallback() {
            @Override
            public void sucCallback(Response response) throws IOException {
                Message msg=liveHandler.obtainMessage(8);
                // The body is read on the HTTP callback thread and only the string crosses to the
                // handler.
                msg.obj=response.body().string();
                liveHandler.sendMessage(msg);
            }

            @Override
            public void failedCallback(String erroInfo) {

            }
        });
    }

    /**
     *获取直播详情
     */
    public void getDetail(String baseUrl,String mId, String wincode){
        // The full detail URL is baseUrl plus mId; a success posts the raw JSON as what 1, and a
        // failure shows the join-failed text via liveTip.
        HttpUtils.getInsatance(mActivity).getRequest(baseUrl+mId, new HttpUtils.HttpCallback() {
            @Override
            public void sucCallback(Response response) throws IOException {
                // The body string is parsed into GenseeDetailBean on the handler thread, not here.
                Message msg=liveHandler.obtainMessage(1);
                msg.obj=response.body().string();
                liveHandler.sendMessage(msg);
            }

            @Override
            public void failedCallback(String erroInfo) {
                liveTip(mActivity.getResources().getString(R.string.join_failed));
            }
        });
    }

    /**
     * Posts a form with genseeId equal to mId. On success it records uid, stops if the errorCode
     * is one of those in judgeErrorCode, and otherwise requests the detail.
     */
    public void getAccess(String baseUrl,String detailUrl,String mId, String wincode){
        Map<String,String>params=new HashMap<>();
        // The access parameter carries mId, the string also used in the detail and status URLs,
        // not the parsed genseeId field.
        params.put("genseeId",mId);
        HttpUtils.getInsatance(mActivity).simplePostRequest(baseUrl, params,new HttpUtils.HttpCallback() {
            @Override
            public void sucCallback(Response response) throws IOException {
                String result=response.body().string();
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // optLong yields 0 when uid is missing, so uid stays 0 in that case.
                    uid=jsonObject.optLong("uid");
                    long errorCode=jsonObject.getLong("errorCode");
                    // A recognised error has already posted its message to JS, so returning here
                    // skips the detail request.
                    if(judgeErrorCode(errorCode)){
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached both after an unrecognised errorCode and after a JSONException, for
                // example a body without errorCode, so the detail is still requested in those
                // cases.
                getDetail(detailUrl,mId,wincode);
            }
            @Override
            public void failedCallback(String erroInfo) {
                // Transport failures reuse the same join-failed text as a failed detail request.
                liveTip(mActivity.getResources().getString(R.string.join_failed));
            }
        });
    }

    /**
     * 判断错误码
     * @param errorCode
     * @return
     */
    private boolean judgeErrorCode(long errorCode) {
        // Each of the seven listed codes posts its localized text as what 10, which JS receives
        // under code "0", and returns true so getAccess stops. Any other code, including success
        // codes, returns false.
        if(errorCode==40305l){//超出接入上限
            Message msg=liveHandler.obtainMessage(10);
            msg.obj=mActivity.getResources().getString(R.string.over_num);
            liveHandler.sendMessage(msg);
            return true;
        }else if(errorCode==900005l) {//获取不到该资源
            Message msg=liveHandler.obtainMessage(10);
            msg.obj=mActivity.getResources().getString(R.string.no_resource);
            liveHandler.sendMessage(msg);
            return true;
        }else if(errorCode==40314l) {//网络异常
            Message msg=liveHandler.obtainMessage(10);
            msg.obj=mActivity.getResources().getString(R.string.net_is_weak);
            liveHandler.sendMessage(msg);
            return true;
        }else if(errorCode==40304l) {//创建直播失败
            Message msg=liveHandler.obtainMessage(10);
            msg.obj=mActivity.getResources().getString(R.string.create_gensee_failed);
            liveHandler.sendMessage(msg);
            return true;
        }else if(errorCode==40901l) {//未获取此人权限
            Message msg=liveHandler.obtainMessage(10);
            msg.obj=mActivity.getResources().getString(R.string.the_man_no_access);
            liveHandler.sendMessage(msg);
            return true;
        }else if(errorCode==40308l) {//无此资源
            Message msg=liveHandler.obtainMessage(10);
            msg.obj=mActivity.getResources().getString(R.string.no_this_resource);
            liveHandler.sendMessage(msg);
            return true;
        }else if(errorCode==40309l) {//无法访问该资源
            Message msg=liveHandler.obtainMessage(10);
            msg.obj=mActivity.getResources().getString(R.string.no_access_to_this_resource);
            liveHandler.sendMessage(msg);
            return true;
        }
        return false;
    }

    /**
     * 修改生产端在线播放状态
     */
    private void startUpStatus(int playTerminal){
        // Tells the server which terminal is playing: startUpStatus(1) when the publisher screen
        // opens and startUpStatus(0) from onResume after it closes. The value is sent as a string,
        // for example "1".
        Map<String,String> params=new HashMap<>();
        params.put("playTerminal",""+playTerminal);
        HttpUtils.getInsatance(mActivity).putRequest(putmobileUrl+mId, params, new HttpUtils.HttpCallback() {
            @Override
            public void sucCallback(Response response) throws IOException {
                String result=response.body().string();
                // The reply is only logged, and failures are ignored, so the flow does not depend
                // on this request.
                Log.e("startUpStatus",result);
            }

            @Override
            public void failedCallback(String erroInfo) {

            }
        });
    }

    /**
     * 收藏回显
     */
    private void collectStatusChange(boolean isCollect) {
        // Called from the handler thread and from JS, so the icon change is posted to the UI
        // thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isCollect){
                    collectView.setImageResource(R.drawable.collected);
                }else{
                    collectView.setImageResource(R.drawable.live_collect);
                }
            }
        });
    }

    /**
     * 文档同步
     */
    private void synCurrentDoc(){
        // Asks the document module to sync to the current page; it needs mRtSdk, which
        // initCallBack sets.
        mRtSdk.getDocModule().synCurrentDoc();
    }

    /**
     *与js通信，结果封装成json并保持回调
     */
    private void sendMessageToJS(String code, Object data, CallbackContext mCallbackContext){
        // The class-wide lock serialises results across all controller instances; dataMap is
        // shared, so it is rebuilt inside the lock for each message.
        synchronized (GenseeController.class){
            if(mCallbackContext!=null){
                // A message such as code "2" with data "true" is serialised by Gson to
                // {"code":"2","data":"true"}.
                dataMap =new HashMap<>();
                dataMap.put("code",code);
                dataMap.put("data",data);
                PluginResult mPlugin =new PluginResult(PluginResult.Status.OK,gson.toJson(dataMap));
                // Keeping the callback lets one CallbackContext receive many results; without it
                // Cordova would drop the callback after the first one.
                mPlugin.setKeepCallback(true);
                mCallbackContext.sendPluginResult(mPlugin);
            }
        }

    }

    /**
     * 初始化控制层回调
     */
    private void initCallBack(){
        // Resets the display state for a new session before the SDK callbacks are attached; local
        // starts true and origin false.
        tabIndex=true;
        origin=false;
        originLop=false;
        originVideo=false;
        // The callback objects below are created with this controller and reach it through
        // PlayerInter and the public methods below.
        local=true;
        ChatImpl chat = new ChatImpl(this);
        DocImpl doc = new DocImpl(this);
        QAImpl qa = new QAImpl(this);
        RtComImpl comm = new RtComImpl(this);
        VideoImpl video = new VideoImpl(this);
        IAsImp as = new IAsImp(this);
        ILopImpl lop = new ILopImpl(this);
        //获取到self,其他在RoomImpl封装
        mRt=new RoomImpl(this,this);
        // The room gets the same video and doc views that the wrappers hold, so SDK rendering
        // appears inside bigArea and smallArea.
        mRt.setVideoView(videoView);
        mRt.setGSDocViewGx(docView);

        // The wrappers are placed into the areas here, not in initPlayerView.
        setBigAreaView(liveVideoWrapper);
        setSamllAreaView(liveDocWrapper);
        setObverser();

        // mRtSdk comes from the RoomImpl just created; every later room call goes through it, so
        // none of them can run before this task.
        mRtSdk=mRt.getRtSdk();
        mRtSdk.setQACallback(qa);// 设置问答回调
        mRtSdk.setChatCallback(chat);
        mRtSdk.setVideoCallBack(video);
        mRtSdk.setAsCallBack(as);//共享
        mRtSdk.setLodCallBack(lop);
        mRtSdk.setDocCallback(doc);
        // The application context is used for RtComp, and comm is the RtComImpl built above.
        mComp=new RtComp(mActivity.getApplicationContext(),comm);
        powerManager = (PowerManager) mActivity.getApplication().getSystemService(Context.POWER_SERVICE);
        // A FULL_WAKE_LOCK keeps the screen on while a session plays. Each initCallBack creates a
        // new lock object.
        liveLOCK=powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK,"zxy:liveLOCK");
        liveLOCK.setReferenceCounted(false);//多次进入录播只持有一次,离开时一次释放;未持有时释放也不出错

        // Applies the initial state origin=false, local=true, which shows the big area with the
        // video view hidden.
        videoDispayRule(false,true);
    }

    /**
     *视频无数据时显示默认背景图
     */
    private void setVideoNoDataBg() {
        // Decodes the no-data drawable each time it is called and hands the bitmap to the video
        // view to render.
        Bitmap bitmap = BitmapFactory.decodeResource(mActivity.getResources(),R.drawable.live_video_no_data);
        this.videoView.renderDrawble(bitmap,true);
    }

    /**
     *可视化调整大小监听
     */
    private void setObverser() {
        // Registers a global layout listener on the big area; every layout pass posts an empty
        // task to the UI thread.
        bigArea.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
    }

    /**
     * 移动端初始化
     * @param detailBean
     * @param nickName
     * @return
     */
    public InitParam initMobileParams(GenseeDetailBean detailBean,String nickName,boolean isOrganizer){
        // Builds join parameters for the mobile live screen; returns null if the URL has no
        // webcast or training segment, if domain, webcast id or nickname is empty, or if any step
        // throws.
        try{
            mInitParam=null;
            String rgex="//";
            String[] splits=detailBean.getAttendeeJoinUrl().split(rgex);
            String[]  splitsAttendeeJoinUrl=splits[1].split("/");
            String level=splitsAttendeeJoinUrl[1];
            // Only these two levels are recognised; both branches fill the same fields and differ
            // only in ServiceType.
            if("webcast".equals(level)) {
                String domain=splitsAttendeeJoinUrl[0];//域名
                String serviceId=detailBean.getWebCastId();
                // The organizer token is used when the publisher opens the screen, and the
                // attendee token otherwise.
                String joinPwd=isOrganizer?detailBean.getOrganizerToken():detailBean.getAttendeeToken();;//token
                // Null values pass this check, since only empty strings are rejected here.
                if("".equals(domain)||"".equals(serviceId)||"".equals(nickName)){
                    return mInitParam;
                }
                mInitParam = new InitParam();
                mInitParam.setDomain(domain);
                mInitParam.setLiveId(serviceId);//直播/点播ID,
                mInitParam.setLoginAccount("");//登录帐号
                mInitParam.setLoginPwd("");//用户密码
                mInitParam.setNickName(nickName);//昵称
                mInitParam.setJoinPwd(joinPwd);
                mInitParam.setK("");
                mInitParam.setUserId(genseeId);
                mInitParam.setServiceType(ServiceType.WEBCAST);
                // setUserId runs twice; the second call with uid is the value that remains in the
                // parameter.
                mInitParam.setUserId(uid);
            }else if("training".equals(level)){
                String domain=splitsAttendeeJoinUrl[0];//域名
                String serviceId=detailBean.getWebCastId();
                String joinPwd=isOrganizer?detailBean.getOrganizerToken():detailBean.getAttendeeToken();;//token
                if("".equals(domain)||"".equals(serviceId)||"".equals(nickName)){
                    return mInitParam;
                }
                mInitParam = new InitParam();
                mInitParam.setDomain(domain);
                mInitParam.setLiveId(serviceId);//直播/点播ID,
                mInitParam.setLoginAccount("");//登录帐号
                mInitParam.setLoginPwd("");//用户密码
                mInitParam.setNickName(nickName);//昵称
                mInitParam.setJoinPwd(joinPwd);
                mInitParam.setK("");
                mInitParam.setUserId(genseeId);
                mInitParam.setServiceType(ServiceType.TRAINING);
                mInitParam.setUserId(uid);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Returning from finally also swallows any exception, so the caller always gets
            // mInitParam, which is null unless a branch completed.
            return mInitParam;
        }
    }

    /**
     * PC端初始化
     * @param msg
     * @param nickName
     */
    public void initPcPublishParams(GenseeDetailBean msg, String nickName){
       try {
           // Nothing, not even the cover image, is set up unless the detail status is 2.
           if(2!=msg.getStatus()){
               return;
           }
           // The control bar is shown and the cover is loaded into bgImg, with live_video_bg as
           // placeholder and on error; mBaseUrl is prefixed to the cover path.
           mActivity.runOnUiThread(new Runnable() {
               @Override
               public void run() {
                   liveConView.setVisibility(View.VISIBLE);
                   Picasso.with(mActivity)
                           .load(mBaseUrl+msg.getCoverPath())
                           .placeholder( R.drawable.live_video_bg)
                           .error(R.drawable.live_video_bg)
                           .into(bgImg);
               }
           });
           mInitParam=null;
           String rgex="//";
           // Same URL split as initMobileParams; a malformed URL throws and is caught below, so no
           // join happens.
           String[] splits=msg.getAttendeeJoinUrl().split(rgex);
           String[]  splitsAttendeeJoinUrl=splits[1].split("/");
           String level=splitsAttendeeJoinUrl[1];
           if("webcast".equals(level)) {
               String domain=splitsAttendeeJoinUrl[0];//域名
               String serviceId=msg.getWebCastId();
               String joinPwd=msg.getAttendeeToken();;//用户加入口令
               if("".equals(domain)||"".equals(serviceId)||"".equals(nickName)){
                   return;
               }
               mInitParam = new InitParam();
               mInitParam.setDomain(domain);
               mInitParam.setLiveId(serviceId);//直播/点播ID
               mInitParam.setLoginAccount("");//登录帐号
               mInitParam.setLoginPwd("");//用户密码
               mInitParam.setNickName(nickName);//昵称
               mInitParam.setJoinPwd(joinPwd);
               mInitParam.setK("");
               mInitParam.setUserId(genseeId);
               mInitParam.setServiceType(ServiceType.WEBCAST);
               mInitParam.setUserId(uid);
               // The parameters are stored in the DemoConfig singleton and then read back from it
               // for RtComp.
               DemoConfig.getIns().setInitParam(mInitParam);
               // Starting RtComp here leads on to onInited, which joins the room through mRt with
               // the server address it receives.
               mComp.initWithGensee(DemoConfig.getIns().getInitParam());
               showPlayer();
               // The wake lock is taken only when a join is actually started in one of the two
               // branches.
               liveLOCK.acquire();
           }else if("training".equals(level)){
               String domain=splitsAttendeeJoinUrl[0];//域名
               String serviceId=msg.getWebCastId();
               // Training rooms join with the client attendee token, while webcast rooms use the
               // attendee token.
               String joinPwd=msg.getClientAttendeeToken();;
               if("".equals(domain)||"".equals(serviceId)||"".equals(nickName)){
                   return;
               }
               mInitParam = new InitParam();
               mInitParam.setDomain(domain);
               mInitParam.setLiveId(serviceId);//直播/点播ID,
               mInitParam.setLoginAccount("");//登录帐号
               mInitParam.setLoginPwd("");//用户密码
               mInitParam.setNickName(nickName);//昵称
               mInitParam.setJoinPwd(joinPwd);
               mInitParam.setK("");
               mInitParam.setUserId(genseeId);
               mInitParam.setServiceType(ServiceType.TRAINING);
               mInitParam.setUserId(uid);
               DemoConfig.getIns().setInitParam(mInitParam);
               mComp.initWithGensee(DemoConfig.getIns().getInitParam());
               showPlayer();
               liveLOCK.acquire();
           }
       }catch (Exception e){
           e.printStackTrace();
       }
    }

    public void initVodeParams(GenseeDetailBean msg, String nickName,String vodPwd, String serviceId){
       try{
           // Builds playback parameters for a recording. The webcast id is only checked for
           // non-empty, and the serviceId argument, the recording id from vod(), becomes the live
           // id. mInitParam stays null when no branch completes.
           mInitParam=null;
           String rgex="//";
           String[] splits=msg.getAttendeeJoinUrl().split(rgex);
           String[]  splitsAttendeeJoinUrl=splits[1].split("/");
           String level=splitsAttendeeJoinUrl[1];
           if("webcast".equals(level)) {
               String domain=splitsAttendeeJoinUrl[0];//域名
               String attendeeId=msg.getWebCastId();
               if("".equals(domain)||"".equals(attendeeId)||"".equals(nickName)){
                   return;
               }
               mInitParam = new InitParam();
               mInitParam.setDomain(domain);
               // Unlike the live builders, no user id or join password is set here; access relies
               // on vodPwd, which vod() turns to null when JS sends "null".
               mInitParam.setLiveId(serviceId);//直播/点播ID,
               mInitParam.setLoginAccount("");//登录帐号
               mInitParam.setLoginPwd("");//用户密码
               mInitParam.setVodPwd(vodPwd);//点播口令
               mInitParam.setNickName(nickName);//nickName
               mInitParam.setServiceType(ServiceType.WEBCAST);
               // The lock is non-reference-counted, so taking it again for each recording still
               // needs only the single release in leaveCast.
               liveLOCK.acquire();
           }else if("training".equals(level)){
               String domain=splitsAttendeeJoinUrl[0];//域名
               String attendeeId=msg.getWebCastId();
               if("".equals(domain)||"".equals(attendeeId)||"".equals(nickName)){
                   return;
               }
               mInitParam = new InitParam();
               mInitParam.setDomain(domain);
               mInitParam.setLiveId(serviceId);//直播/点播ID
               mInitParam.setLoginAccount("");//登录帐号
               mInitParam.setLoginPwd("");//用户密码
               mInitParam.setVodPwd(vodPwd);
               mInitParam.setNickName(nickName);//nickName
               mInitParam.setServiceType(ServiceType.TRAINING);
               liveLOCK.acquire();
           }
       }catch (Exception e){
           e.printStackTrace();
       }
    }

    public void showPlayer(){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only GONE or INVISIBLE changes to VISIBLE, so repeat calls are harmless.
                if(playerBaseView!=null&&(playerBaseView.getVisibility()==View.GONE||
                        playerBaseView.getVisibility()==View.INVISIBLE)){
                    playerBaseView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    //隐藏播放器
    public void hidePlayer() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            @SuppressLint("NewApi")
            public void run() {
                // Runs only when the player is visible, so the video view is reset once per hide.
                if (playerBaseView!=null&&playerBaseView.getVisibility() == View.VISIBLE) {
                    playerBaseView.setVisibility(View.INVISIBLE);
                    // Applying (false,false) hides the video view while keeping bigArea visible,
                    // and renderDefault clears the last frame.
                    videoDispayRule(false,false);
                    videoView.renderDefault();
                }
            }
        });

    }

    private String getErrMsg(int err) {
        String error=null;
        // -108 has its own message; any other code is shown between two resource strings, so err 5
        // gives the init_code text, then "5", then the code_explain text.
        if(err==-108){
            error=ResourceUtils.getString(mActivity, R.string.third_error);
        }else{
            error = ResourceUtils.getString(mActivity, R.string.init_code) + err+ ResourceUtils.getString(mActivity,R.string.code_explain);
        }
        return error;
    }

    /**
     * 公聊
     * @param msg
     * @param uid
     * @param mCallbackContext
     */
    public void chatLive(String msg, String uid,CallbackContext mCallbackContext) {
        // Chat results go to onTaskRet of this controller, which ignores them; incoming chat comes
        // back through getChatInfo.
        startCall=mCallbackContext;
        ChatMsg chatMsg = new ChatMsg();
        chatMsg.setRichText(msg);
        chatMsg.setId(uid);
        chatMsg.setContent(msg);
        // The same text is sent as both rich text and content, with uid as the message id.
        mRtSdk.chatWithPublic(chatMsg, this);
    }

    /**
     * 问答
     * @param msg
     * @param mCallbackContext
     */
    public void qaAddLive(String msg,CallbackContext mCallbackContext){
        startCall=mCallbackContext;
        // The question is added through the SDK; answers and updates come back through getQAInfo.
        mRtSdk.qaAddQuestion(msg,this);
    }

    /**
     * 举手
     */
    public void handup() {
        // Toggles the hand state. The flag and icon change only in the SDK success callback, on
        // the UI thread, so a failed call leaves both unchanged.
        if (!handup) {
            mRtSdk.roomHandup("",new OnTaskRet() {
                @Override
                public void onTaskRet(boolean ret, int id, String desc) {
                    if (ret) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                handupImg.setImageResource(R.drawable.gensee_handdown);
                                // handup is written on the UI thread, while handup() reads it on
                                // the caller's thread.
                                handup = true;
                                ToastUtils.show(mActivity,mActivity.getResources().getString(R.string.hand_up_suc));
                            }
                        });
                    }
                }
            });
        }else{
            // The false argument is passed to roomHanddown unchanged.
            mRtSdk.roomHanddown(false,new OnTaskRet() {
                @Override
                public void onTaskRet(boolean ret, int id, String desc) {
                    if (ret) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                handupImg.setImageResource(R.drawable.gensee_handup);
                                handup = false;
                                ToastUtils.show(mActivity,mActivity.getResources().getString(R.string.cancel_hand_up_suc));
                            }
                        });
                    }
                }
            });
        }

    }

    /**
     *回答我的问题
     * @param qid
     * @param answer
     * @param mCallbackContext
     */
    public void qaAnswerLive(String qid, String answer, CallbackContext mCallbackContext){
        startCall=mCallbackContext;
        // Answers a question by its id; the task result goes to the ignored onTaskRet.
        mRtSdk.qaAddAnswer(qid, answer, this);
    }

    /**
     * 发布到公共
     * @param qid
     * @param b
     * @param mCallbackContext
     */
    public void qaPublicLive(String qid, boolean b,CallbackContext mCallbackContext){
        startCall=mCallbackContext;
        // Passes the question id and the flag to qaPublish.
        mRtSdk.qaPublish(qid, b, this);
    }

    /**
     * 离开直播间
     * @param mCallbackContext
     */
    public void leaveCast(CallbackContext mCallbackContext){
        // Tears down a live or VOD session in order: lower the hand, detach RtComp, leave the
        // room, release the SDK, notify JS, hide the player, release the wake lock, clear QA
        // tracking, hide the document area, then release any recording.
        startCall=mCallbackContext;
        // Clearing uid makes the next access request supply a fresh one.
        uid=0;
        // The hand is lowered before leaving; its icon is only reset if the SDK reports success.
        if (handup) {
            mRtSdk.roomHanddown(false, new OnTaskRet() {
                @Override
                public void onTaskRet(boolean ret, int id, String desc) {
                    if (ret) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                handupImg.setImageResource(R.drawable.gensee_handup);
                                handup = false;
                            }
                        });
                    }
                }
            });
        }
        // Detaching the callback before dropping the reference stops RtComImpl from reaching the
        // controller afterwards.
        if (mComp != null) {
            mComp.setCallback(null);
            mComp = null;
        }
        if(mRt!=null){
            // The RoomImpl leave is called with false before the SDK itself is released.
            mRt.leave(false);
        }
        if(mRtSdk!=null){
            // mRtSdk is not set to null here, so it still refers to the released SDK until
            // initCallBack replaces it.
            mRtSdk.release(this);
        }


        if(mCallbackContext!=null){
            // what 7 is forwarded by the handler as code "7", the same code the collect button
            // sends.
            liveHandler.sendEmptyMessage(7);
        }
        if(videoView!=null){
            hidePlayer();
        }
        // One release is enough because the lock is not reference counted; nulling it means
        // initCallBack must run again before the next acquire.
        if(liveLOCK!=null){
            liveLOCK.release();
            liveLOCK=null;
        }
        // Forgetting the pushed answer ids makes the next session report every answer as new.
        if(questionMap!=null){
            questionMap.clear();
        }
        if(smallArea!=null){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    smallArea.setVisibility(View.INVISIBLE);
                }
            });
        }
        // Any recording is released last, and releaseVod also sends code "11" to JS.
        releaseVod();
    }

    /**
     * 公聊回调处理
     * @param userInfo
     * @param chatMsg
     * @param richMsg
     */
    public void getChatInfo(UserInfo userInfo,String chatMsg, String richMsg){
        Map<String, Object> msgMap=new HashMap<>();//每条消息一个map,排队发送时不被下一条覆盖
        msgMap.put("userInfo",userInfo);
        msgMap.put("chatMsg",chatMsg);
        // The richMsg argument is not forwarded; the richMsg key is always sent as an empty
        // string.
        msgMap.put("richMsg","");
        // The map travels to the handler as msg.obj and is serialised by Gson under code "3".
        Message msg=liveHandler.obtainMessage(3);
        msg.obj=msgMap;
        liveHandler.sendMessage(msg);
    }

    /**
     * QA的处理:每次推送的消息是之前的数据量+新数据量，所以要过滤前面的数据
     * @param question
     * @param type
     */
    public void getQAInfo(QaQuestion question, int type){
        // Type 0 keeps every question in training rooms but only the user's own questions in
        // webcast rooms; types 1 and 2 always pass; type 3 only sends status "1"; other types are
        // ignored.
        if(type==0){
            //webcast时只处理自己提出的问题
            if(mInitParam.getServiceType()==ServiceType.TRAINING){
                qaFilter(question,type);
            }else if(question.getLlQuestionOwnerId()==self.getId()){
                qaFilter(question,type);
            }
        }else if(type==1||type==2){
            // Both types go through the same duplicate filter; the type is only passed on into the
            // bean.
            qaFilter(question,type);
        }else if(type==3){
            // Status "1" carries no QA data, only the question id.
            sendQaStatus(question.getStrQuestionId(),"1");
        }

    }

    /**
     * Wraps the question id and status in a QaStatusBean and posts it as what 9, which JS receives
     * as code "8".
     */
    public void sendQaStatus(String qid,String status){
        Message msg=liveHandler.obtainMessage(9);
        msg.obj=new QaStatusBean(qid, status);
        liveHandler.sendMessage(msg);

    }

    /**
     * Sends each answer of a question once. Pushes repeat earlier answers, so questionMap keeps
     * the answer ids already sent for each question id. A null question id sends nothing.
     */
    public void qaFilter(QaQuestion question,int type){
        String qid=question.getStrQuestionId();
        QaLiveBean qaLiveBean=new QaLiveBean();
        if(qid!=null){
            // For example, if Q1 was first seen with answer A1, a later push with A1 and A2 finds
            // A1 in the list and sends only A2, then stores A2.
            if(questionMap.containsKey(qid)){
                boolean isExist;
                ArrayList<String> answerLives=questionMap.get(qid);
                List<QaAnswer> answers=question.getQaAnswerList();
                // isExist is inverted: it stays true only when the answer id is not yet in the
                // list.
                for (QaAnswer answer:answers) {
                    isExist=true;
                    for (String aid:answerLives) {
                        if(aid.equals(answer.getStrAnswerId())){
                            isExist=false;
                            break;
                        }
                    }
                    // A new bean per answer keeps already posted messages from being changed by
                    // the next one.
                    if(isExist){
                        qaLiveBean=new QaLiveBean();//每条消息一个对象,发送前不被下一条覆盖
                        qaLiveBean.onloadData(answer,question,type);
                        answerLives.add(answer.getStrAnswerId());
                        sendQa(qaLiveBean);
                    }
                }
            }else{
                // First sighting of a question: each answer is sent and recorded; with no answers
                // one bean with a null answer is sent and an empty list is stored.
                ArrayList<String> answerLives=new ArrayList<>();
                List<QaAnswer> qaAnswers=question.getQaAnswerList();
                // If a later push of this question still has no answers, the known-question branch
                // sends nothing for it.
                if(qaAnswers.size()>0){
                    for (QaAnswer item:qaAnswers) {
                        answerLives.add(item.getStrAnswerId());
                        qaLiveBean=new QaLiveBean();
                        qaLiveBean.onloadData(item,question,type);
                        sendQa(qaLiveBean);
                    }
                }else{
                    // This reuses the bean made at the top of the method, since no answer bean was
                    // created.
                    qaLiveBean.onloadData(null,question,type);
                    sendQa(qaLiveBean);
                }
                // The list is stored after the sends, so the next push of this question is
                // filtered against it.
                questionMap.put(qid,answerLives);
            }
            //标注当前QA的状态：有新数据
            sendQaStatus(question.getStrQuestionId(),"0");
        }
    }

    /**
     * 发送QA到JS
     */
    private void sendQa(QaLiveBean qaLiveBean){
        // QA beans reach JS under code "4", from live pushes and from VOD history alike.
        Message qamsg=liveHandler.obtainMessage(4);
        qamsg.obj=qaLiveBean;
        liveHandler.sendMessage(qamsg);
    }
    /**
     * 第三方鉴权
     * @param serverAddrString
     */
    public void onInited(String serverAddrString) {
        GenseeLog.d(TAG,"rtParam inited");
        // Joins the room with an empty first argument and the given server address.
        mRt.joinWithParam("", serverAddrString);
    }

    //初始化回调失败
    public void onErr(final int err) {
        // The error is logged, then shown as a toast on the UI thread using getErrMsg.
        GenseeLog.d(TAG,"onErr = "+err);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertUtil.toast(mActivity, getErrMsg(err));
            }
        });
    }

    //摄像头开启与关闭
    public void cameraLive(final boolean open) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
               // Closing the camera keeps origin true while any video, lop or as source is still
               // active; for example with originAs true it applies (true, local).
               if(!open){
                   videoDispayRule((originAs||originVideo||originLop),local);
               }else{
                   videoDispayRule(open,local);
               }
            }
        });
    }

    /**
     * 用户可视逻辑
     */
    private void videoDispayRule(boolean origin,boolean local) {
        //第一次进入：origin=false local=true
        if(origin&&local){//在video界面并且活动着
            // Only origin && local makes the video view visible; the other three cases hide it,
            // and bigArea is set visible in all four.
            bigArea.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.VISIBLE);
        }

        if(origin&&!local){//在video界面但没有活动
            bigArea.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.INVISIBLE);
        }

        if(!origin&&local){//不在video界面但是活动着
            bigArea.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.INVISIBLE);
        }

        if(!origin&&!local){//不在video界面并且没有活动
            bigArea.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.INVISIBLE);
        }

        // Saving the pair lets cancel_screen and cameraLive change one half while keeping the
        // other.
        this.origin=origin;
        this.local=local;
    }

    /**
     * 麦克风开启与关闭
     */
    public void micLive(boolean mic) {
        Message micmsg=liveHandler.obtainMessage(2);
        // The boolean is sent as text, so JS receives "true" or "false" under code "2".
        micmsg.obj=mic+"";
        liveHandler.sendMessage(micmsg);
    }

    public void closeMic() {

    }

    /**
     * 刷新UI
     */
    public void refreshUI() {
        // Resets the video view to its default render when it exists.
        if (videoView != null) {
            videoView.renderDefault();
        }
    }

    @Override
    public void onTaskRet(boolean ret, int id, String desc) {

    }

    @Override
    public void setSelf(UserInfo self) {
        // The user reported by RoomImpl; getQAInfo compares question owners against its id.
        this.self=self;
    }

    /**
     * 获取当前Context
     */
    @Override
    public Activity getContext() {
        // Returns the host Activity to the callback classes that need a Context.
        return mActivity;
    }

    //控制层监听事件
    @Override
    public void onClick(View v) {
        // Event clicks become handler messages and reach JS as codes 5, 6 and 7.
        switch (v.getId()){
            case R.id.live_back:
                // In landscape the back arrow rotates back to portrait instead of leaving; only in
                // portrait does it send code "5".
                if(mActivity.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
                    optionFullScreen();
                }else{
                    liveHandler.sendEmptyMessage(5);
                }
                break;
            case R.id.live_share:
                //点击分享
                liveHandler.sendEmptyMessage(6);
                break;
            case R.id.live_collect:
                //点击收藏，传递到手机端
                liveHandler.sendEmptyMessage(7);
                break;
            case R.id.cancel_screen:
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Flips only local and keeps origin, so the video view toggles between
                        // visible and hidden while origin is true.
                        videoDispayRule(origin,!local);
                    }
                });
                break;
            case R.id.full_screen:
                //全屏
                optionFullScreen();
                break;
            case R.id.handup:
                //举手
                handup();
                break;
        }
    }

    /**
     * 用户提示
     * @param msg
     */
    public void liveTip(String msg) {
        // User messages reach JS as code "0" with the text as data, like the access errors.
        Message toastMsg=liveHandler.obtainMessage(10);
        toastMsg.obj=msg;
        liveHandler.sendMessage(toastMsg);
    }

    /**
     * 底部tab栏
     * @param tabMove
     * @param mCallbackContext
     */
    public void optionDoc(boolean tabMove, CallbackContext mCallbackContext) {
        startCall=mCallbackContext;
        // true hides the document area and false asks for it to be shown; showDoc reads the stored
        // value later.
        tabIndex =tabMove;
        optionDocVisible(tabIndex);
    }

    /**
     * tab切换时文档显示与隐藏
     */
    private void optionDocVisible(final boolean hide) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hiding only acts when the area is visible.
                if(hide){
                    if(smallArea.getVisibility()==View.VISIBLE){
                        smallArea.setVisibility(View.INVISIBLE);
                    }
                }else{
                    if(smallArea.getVisibility()==View.INVISIBLE||
                            smallArea.getVisibility()==View.GONE){//当doc需要显示
                        // Live documents are shown only when the document module already holds
                        // documents; it needs mRtSdk to be set.
                        if(!mRtSdk.getDocModule().getDocs().isEmpty()){
                            smallArea.setLayoutParams(liveDocLayoutParams);
                            smallArea.setVisibility(View.VISIBLE);
                        }
                        // Checked second, so in VOD mode the VOD layout parameters win when both
                        // conditions hold.
                        if(isVodDocDis){
                            smallArea.setLayoutParams(vodDocLayoutParams);
                            smallArea.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * 全屏
     */
    public void optionFullScreen(){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Toggles the requested orientation; the layout changes happen in
                // onConfigurationChanged, which must receive the new configuration.
                if(mActivity.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }else{
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
    }

    /**
     * 屏幕切换变化
     * @param newConfig
     */
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape makes the video area and background fill the parent, goes full screen and
        // leaves only the back and exit-full controls.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bigArea.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
            bgImg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
            WindowManagerUtils.fullScreen(mActivity);
            fullImg.setImageResource(R.drawable.gensee_exit_full);
            shareView.setVisibility(View.INVISIBLE);
            backView.setVisibility(View.VISIBLE);
            collectView.setVisibility(View.INVISIBLE);
            playerBaseView.setPadding(0,0,0,0);

            // The VOD control bar exists only after playVod, so it is resized only then.
            if(vodConView!=null){
                vodFullView.setImageBitmap(BitmapFactory.decodeResource(mActivity.getResources(),R.drawable.vod_video_enlarge_exit));
                vodConView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
            }

        } else {
            // Portrait restores the saved 5:3 parameters; share, back and collect are made
            // invisible in this branch too.
            bigArea.setLayoutParams(bigNormallayoutParams);
            bgImg.setLayoutParams(bigNormallayoutParams);
            WindowManagerUtils.smallScreen(mActivity);
            fullImg.setImageResource(R.drawable.gensee_full);
            shareView.setVisibility(View.INVISIBLE);
            backView.setVisibility(View.INVISIBLE);
            collectView.setVisibility(View.INVISIBLE);
            playerBaseView.setPadding(0,0,0,0);

            if(vodConView!=null){
                vodFullView.setImageBitmap(BitmapFactory.decodeResource(mActivity.getResources(),R.drawable.vod_video_enlarge));
                vodConView.setLayoutParams(vodVideoLayoutParams);
            }
        }
    }

    /**
     * 隐藏文档
     */
    public void hideDoc() {
        //没有文档时隐藏文档区域
        if(mRtSdk.getDocModule().getDocs().isEmpty()){
            // Hides the area only when no document is loaded; it needs mRtSdk to be set.
            optionDocVisible(true);
        }
    }

    /**
     * 显示文档
     */
    public void showDoc() {
        // Shows documents only when the tab last chose to show them, tabIndex false; otherwise the
        // call does nothing.
        if(!tabIndex){
            optionDocVisible(tabIndex);
        }
    }


    public void toast(String msg,CallbackContext mCallBack){
        startCall=mCallBack;
        // The toast appears only while the document area is visible; the callback is stored either
        // way.
        if(smallArea.getVisibility()==View.VISIBLE) {
            ToastUtils.show(mActivity,msg);
        }
    }

    //录播相关

    /**
     * 1秒内重复进入录播时直接返回，否则释放上一个录播后延迟1秒加载
     * @param password
     * @param id
     */
    public void vod(String password, String id,CallbackContext mCallbackContext){
        // For example, calls at 0 ms, 500 ms and 1200 ms: the first runs, the second is within 500
        // ms and returns, and the third is also rejected because the stamp moved to 500 ms.
        long now=System.currentTimeMillis();
        long diff=now-lastVodReleaseTime;
        // The stamp is updated before the check, so a burst of taps keeps extending the quiet
        // period.
        lastVodReleaseTime=now;
        if(diff<1000){
            return;
        }
        // The previous recording, and any still-pending vodRun, are dropped before a new one is
        // scheduled.
        releaseVod();
        // The task needs genseeDetailBean from an earlier detail request and liveLOCK from
        // initCallBack, because initVodeParams reads both.
        vodRun=()->{isVod=true;
            startCall=mCallbackContext;
            vodSite=new VodSite(mActivity);
            vodListener=new VodListenerImpl(this);
            // JS sends the text "null" when there is no password, and it becomes a real null here.
            initVodeParams(genseeDetailBean,nickName,"null".equals(password)?null:password,id);
            vodSite.setVodListener(vodListener);
            vodSite.getVodObject(mInitParam);
            vodPlayer=new VODPlayer();
            // The live frame and document are cleared before VODPlayer takes over the same views.
            videoView.renderDefault();
            docView.closeDoc();
            mActivity.runOnUiThread(()->{
                videoView.setVisibility(View.INVISIBLE);
            });
            vodPlayer.setGSVideoView(videoView);
            vodPlayer.setGSDocViewGx(docView);
        };
        // The task runs one second later on the view's thread, and releaseVod removes it if the
        // user leaves first.
        playerBaseView.postDelayed(vodRun,1000);
    }

    /**
     * 当录播信息拉取完毕后做的事情
     */
    public  void  videoStart(){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the video view that vod() hid while the recording loaded.
                videoView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 录播播放
     * @param vodObj
     */
    public void playVod(String vodObj){
        // The listener tracks duration and position for the seek bar; playback starts with an
        // empty third argument and false.
        vodPlayListener=new VodPlayListener(this);
        vodPlayer.play(vodObj,vodPlayListener,"",false);
        // History is requested from page 1; sendVodHisChat and sendVodHisQa ask for later pages
        // while hasNext is true.
        vodSite.getChatHistory(vodObj,chatIndex);
        vodSite.getQaHistory(vodObj,qaIndex);
        mActivity.runOnUiThread(() -> {
            // The player and big area are shown, and the controls built, on the UI thread.
            playerBaseView.setVisibility(View.VISIBLE);
            bigArea.setVisibility(View.VISIBLE);
            initControllerView();
        });
    }

    /**
     * 录播组件加载
     */
    private void initControllerView(){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The control bar is inflated once and kept until releaseVodConView removes it;
                // later calls only rebind the listeners.
                if(vodConView==null){
                    vodConView=LayoutInflater.from(mActivity).inflate(R.layout.vod_video_controller_layout,null);
                    vodVideoLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenWidth/5*3);
                    // 64 dp turned into pixels with rounding; at density 3.0 this is 192.5,
                    // truncated to 192.
                    vodVideoLayoutParams.topMargin=(int)(64*scale+0.5);
                    playerBaseView.addView(vodConView,vodVideoLayoutParams);
                }
                vodSeekbar=vodConView.findViewById(R.id.vod_progress);
                vodCurText=vodConView.findViewById(R.id.vod_current);
                vodTotalText=vodConView.findViewById(R.id.vod_total);
                vodFullView=vodConView.findViewById(R.id.vod_fullscreen);
                vodStartView=vodConView.findViewById(R.id.vod_start);

                // In VOD mode a tap on the video shows the controls and starts the six-second hide
                // timer; releaseVod removes this listener.
                bigArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        optionBtn(playerBaseView);
                    }
                });

                vodStartView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The button picks pause or resume from vodIsPlaying, which the vodPause
                        // and vodPlaying callbacks update.
                        if(vodIsPlaying){
                            vodPlayer.pause();
                        }else{
                            vodPlayer.resume();
                        }
                    }
                });

                vodFullView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(mActivity.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
                            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }else{
                            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    }
                });

                vodSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Progress is treated as a percentage of the duration: 25 of a 120000 ms
                        // recording seeks to 30000 ms.
                        vodPlayer.seekTo((int) (seekBar.getProgress() / 100.0f * vodPlayListener.getDuration()));
                    }
                });

                // The live control bar is hidden while the VOD controls are in use.
                liveConView.setVisibility(View.GONE);
            }

        });
    }

    private void releaseVodConView(){
        mActivity.runOnUiThread(()->{
            // The removal runs on the UI thread and the field is cleared there too, so vodPause
            // and vodPlaying see null only after it runs.
            if(playerBaseView!=null&&vodConView!=null){
                playerBaseView.removeView(vodConView);
            }
            vodConView=null;
        });
    }

    private void releaseVod() {
        if(playerBaseView!=null){
            // Cancels a vod() load that has not started yet, which is why vodRun is kept in a
            // field.
            playerBaseView.removeCallbacks(vodRun);
        }
        if(vodPlayer!=null){
            // The player is stopped before it is released; the reference is kept but is no longer
            // usable.
            vodPlayer.stop();
            vodPlayer.release();
        }
        releaseVodConView();

        if(vodListener!=null){
            // Clearing the id on the listener detaches it from the released recording.
            vodListener.setVodId(null);
        }
        if(bigArea!=null){
            // Removes the VOD tap handler, so bigArea no longer shows controls.
            bigArea.setOnClickListener(null);
        }
        isVodDocDis =false;
        isVod=false;
        // JS always receives code "11", including when vod() releases a previous recording and
        // when leaveCast ends a live session.
        sendMessageToJS("11","",startCall);
    }

    public void vodSeekTo(int currentPosition){
        mActivity.runOnUiThread(()->{
            // Progress is position over duration times 100: 30000 of 120000 ms gives 25.
            vodSeekbar.setProgress((int) (((float)currentPosition)/ vodPlayListener.getDuration()*100));
            vodCurText.setText(timerTranser(currentPosition));
            vodTotalText.setText(timerTranser(vodPlayListener.getDuration()));
        });
    }

    private String timerTranser(float t){
        // Milliseconds become whole seconds, then hours, minutes and seconds: 3725500 ms gives
        // 3725 s, shown as "01:02:05".
        int total=(int)(t/1000.0f);
        int mHour=total/3600;
        int mMin=total%3600/60;
        int mSec=total%3600%60;
        StringBuilder stringBuilder=new StringBuilder();
        // Each part below 10 gets a leading zero; hours above 99 print in full, such as
        // "100:00:00".
        if(mHour<10){
            stringBuilder.append("0"+mHour+":");
        }else{
            stringBuilder.append(mHour+":");
        }

        if(mMin<10){
            stringBuilder.append("0"+mMin+":");
        }else{
            stringBuilder.append(mMin+":");
        }

        if(mSec<10){
            stringBuilder.append("0"+mSec);
        }else{
            stringBuilder.append(mSec);
        }
        return stringBuilder.toString();
    }

    public void vodPause(){
        // Skipped before the control bar exists or after it is removed.
        if(vodConView==null){
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                vodIsPlaying=false;
                vodStartView.setImageBitmap(BitmapFactory.decodeResource(mActivity.getResources(),R.drawable.vod_video_play_normal));
                // While paused the controls stay on screen, because showBtn cancels the hide
                // timer.
                showBtn(playerBaseView);
            }
        });
    }

    public void vodPlaying(){
        if(vodConView==null){
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                vodIsPlaying=true;
                vodStartView.setImageBitmap(BitmapFactory.decodeResource(mActivity.getResources(),R.drawable.vod_video_pause_normal));
                // Once playing, the controls show and then hide after six seconds.
                optionBtn(playerBaseView);
            }
        });
    }

    public void vodSeekComplete(){
        if(vodPlayer!=null){
            // Playback resumes once a seek finishes.
            vodPlayer.resume();
        }
    }

    /**
     * 录播界面点击逻辑：显示控制按钮，6s后自动隐藏
     */
    private void optionBtn(View v){
        if(!isVod){
            return;
        }
        // Uses vodConView directly, so it relies on isVod being true only while the control bar
        // exists.
        vodConView.setVisibility(View.VISIBLE);
        if(timeRun!=null){
            // Cancelling the old timer restarts the delay: taps at 0 s and 4 s hide the controls
            // at 10 s, not 6 s.
            v.removeCallbacks(timeRun);
        }
        timeRun=new Runnable() {
            @Override
            public void run() {
                if(vodConView!=null){
                    vodConView.setVisibility(View.INVISIBLE);
                }
            }
        };
        // The timer re-checks vodConView because the recording may be released within the six
        // seconds.
        v.postDelayed(timeRun, 6000);
    }

    /**
     * 录播界面，显示控制按钮并取消自动隐藏
     * @param v
     */
    private void showBtn(View v){
        // Assumes vodConView exists; vodPause checks that before calling.
        vodConView.setVisibility(View.VISIBLE);
        if(timeRun!=null){
            v.removeCallbacks(timeRun);
        }
    }

    /**
     * 录播：处理前段页面跳转时机子休眠的问题
     * @param multitasking
     */
    public void onPause(boolean multitasking){
        // Only playback that is actually running is paused, and the flag records that this pause
        // came from here.
        if(vodIsPlaying&&vodPlayer!=null){
            vodPlayer.pause();
            vodPauseByScreen=true;
        }
    }

    public void onResume(boolean multitasking){
        // Resumes only a pause started by onPause; a pause made with the button stays paused.
        if(!vodIsPlaying&&vodPlayer!=null&&vodPauseByScreen){
            vodPlayer.resume();
            vodPauseByScreen=false;
        }

        // Reports the publisher back as playTerminal 0 the first time the page resumes after the
        // mobile publisher screen.
        if(putmobileUrl!=null&&intoMobilePublish){
            intoMobilePublish=false;
            startUpStatus(0);
        }
    }

    public void sendVodHisQa(String vodId, List<QAMsg> qaMsgs, int page, boolean hasNext){
        // Each history entry is sent to JS one by one as code "4".
        for (QAMsg msg:qaMsgs ) {
            sendVodQa(msg);
        }

        // The next page is requested while hasNext is true; the results come back through this
        // method again.
        if(hasNext){
            vodSite.getQaHistory(vodId,++page);
        }
    }

    public void sendVodHisChat(String vodId, List<ChatMsg> chatMsgs, int page, boolean hasNext){
        for (ChatMsg msg:chatMsgs ) {
            sendVodChat(msg);
        }

        if(hasNext){
            vodSite.getChatHistory(vodId,++page);
        }
    }

    public void sendVodQa(QAMsg msg){
        // Maps a recorded QAMsg onto the same bean used for live QA, so JS handles both the same
        // way.
        QaLiveBean qaLiveBean=new QaLiveBean();
        qaLiveBean.setDwQuestionTime(msg.getQuestTimgstamp());
        qaLiveBean.setStrQuestionContent(msg.getQuestion());
        qaLiveBean.setStrQuestionId(msg.getQuestId());
        qaLiveBean.setStrQuestionOwnerName(msg.getQuestOwnerName());

        qaLiveBean.setDwAnswerTime(msg.getAnswerTimestamp());
        qaLiveBean.setStrAnswerContent(msg.getAnswer());
        qaLiveBean.setStrAnswerId(msg.getAnswerId());
        qaLiveBean.setStrAnswerOwnerName(msg.getAnswerOwner());

        sendQa(qaLiveBean);
    }

    public void sendVodChat(ChatMsg msg){
        UserInfo info=new UserInfo();
        // Client type and role both come from the sender role.
        info.setClientType(msg.getSenderRole());//设置用户的角色  （主要）
        info.setId(msg.getSenderId());
        info.setName(msg.getSender());//设置用户的名字  （主要）
        info.setRole(msg.getSenderRole());//设置角色
        getChatInfo(info,msg.getContent(),msg.getRichText());

        try {
            // Pauses the calling thread 2 ms after each chat message, so a page of 50 messages
            // takes at least 100 ms.
            Thread.sleep(2);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void isVodDocDisplay(boolean b) {
        // Read by optionDocVisible to decide whether the document area is shown for a recording.
        this.isVodDocDis =b;
    }
}
