/*
 * Bridges Cordova plugin calls to the Gensee live and playback SDKs. startLive parses the
 * arguments into a new GenssInitBean, fires a detail request and a lecturer check, and merges
 * their answers into one shared emission. That emission goes to four subscribers: one stores the
 * detail and sends code "1" to the web side, and three mutually exclusive filters choose mobile
 * publishing, app viewing or PC viewing. Only the PC path sets pcLiveOptionInter, which chatLive,
 * qaLive and hideDoc then rely on. Lifecycle calls are forwarded to whichever of pcLiveOptionInter
 * and vodController exist.
 */
package com.zxy.studentapp.business.live.controller;

import android.content.res.Configuration;

import com.veldetra.utils.LivePlugin;
import com.gensee.entity.ChatMsg;
import com.gensee.vod.VodSite;
import com.alritec.commonlib.utils.GsonInstance;
import com.zxy.gensee.GenseeLive;
import com.zxy.studentapp.business.live.bean.GenseeDetailBean;
import com.zxy.studentapp.business.live.bean.GenssInitBean;
import com.zxy.studentapp.business.live.bean.InitParamsProvider;
import com.zxy.studentapp.business.live.bean.RxGenseeBean;
import com.zxy.studentapp.business.live.impl.PlayerSdkController;
import com.zxy.studentapp.business.live.impl.RtsdkController;
import com.zxy.studentapp.business.live.impl.VodController;
import com.zxy.studentapp.business.live.view.PcPlayerView;

import io.reactivex.Observable;
import io.reactivex.observables.ConnectableObservable;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;

public class GenseeNewController implements LiveConInter {

    private LivePlugin mBasePlugin;
    private PcPlayerView pcPlayerView;
    private PcLiveOptionInter pcLiveOptionInter;
    private VodController vodController;
    private GenseeDetailBean genseeDetailBean;
    private GenssInitBean genssInitBean;
    /**
     * Set when the mobile-publish path starts. onResume clears it and sends status 0, so that
     * report goes out once, on the first resume after publishing began.
     */
    boolean intoMobilePublish = false;

    public GenseeNewController(LivePlugin pluginProxy) {
        this.mBasePlugin = pluginProxy;
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        VodSite.init(cordova.getActivity(), null);
        GenseeLive.initConfiguration(cordova.getActivity().getApplicationContext());
        if (pcPlayerView == null) {
            pcPlayerView = new PcPlayerView(this.mBasePlugin.cordova.getActivity(), mBasePlugin);
            mBasePlugin.cordova.getActivity().runOnUiThread(() -> pcPlayerView.initView());
            PcLiveMessageHandler.getInstance().setLivePlugin(mBasePlugin);
        }
    }


    @Override
    public void vod(CordovaArgs args, CallbackContext callbackContext) {
        // The playback controller is created lazily and reused. It receives the current
        // genseeDetailBean and genssInitBean fields, which stay null until startLive has run and
        // the detail request has answered.
        if (vodController == null) vodController = new VodController(mBasePlugin.cordova.getActivity(), pcPlayerView);
        vodController.initVod(genseeDetailBean, genssInitBean, args.optString(1), args.optString(2));
    }

    @Override
    public void toast(CordovaArgs args, CallbackContext callbackContext) {
        pcPlayerView.toast(args.optString(0));
    }

    @Override
    public void hideDoc(CordovaArgs args, CallbackContext callbackContext) {
        // This assumes the PC path has already set pcLiveOptionInter. The docs-empty state is
        // passed to the view together with the show or hide flag from argument 0.
        pcPlayerView.optionDoc(args.optBoolean(0), pcLiveOptionInter.isDocsEmpty());
    }

    @Override
    public void leaveLive(CordovaArgs args, CallbackContext callbackContext) {
        // Teardown goes in this order: the live controller, then playback, then the player view.
        // After that, code "7" is sent to the web side. Each step is skipped when its object was
        // never created.
        if (pcLiveOptionInter != null) pcLiveOptionInter.onRelease();
        if (vodController != null) vodController.releaseVod(pcPlayerView);
        if (pcPlayerView != null) {
            pcPlayerView.hidePlayer();
            pcPlayerView.releaseVod();
        }
        PcLiveMessageHandler.getInstance().sendMsgToJs("7", "");
    }

    @Override
    public void startLive(CordovaArgs args, CallbackContext callbackContext) {
        // A fresh bean is built for each start, so the lecturer flag and addresses from an earlier
        // session do not carry over.
        genssInitBean = new GenssInitBean();
        parseInitBean(args);
        startLivePlanB();
    }

    /**
     * Each source wraps a callback request and emits exactly one value, then completes. As a
     * result, the combined stream emits once, after both requests have answered, and emits nothing
     * if either callback never fires.
     */
    private void startLivePlanB() {
        //ob1 获得直播间信息
        Observable<GenseeDetailBean> observableDetail = Observable.create(o -> new RequestContro(genssInitBean, mBasePlugin.cordova.getActivity(), mBasePlugin).getDetail(result -> {
            // The callback text is parsed into GenseeDetailBean. Primitive fields missing from it
            // keep their defaults of 0.
            o.onNext(GsonInstance.getIntance().fromJson(result, GenseeDetailBean.class));
            o.onComplete();
        }));
        //ob2 判断是否为主播
        Observable<Boolean> observableBoolean = Observable.create(o -> new RequestContro(genssInitBean, mBasePlugin.cordova.getActivity(), mBasePlugin).judgeLecture(result -> {
            // Only the exact text "true" counts as lecturer. "TRUE", "1" or null all give false,
            // which sends the PC path to PlayerSdkController.
            o.onNext("true".equals(result));
            o.onComplete();
        }));
        // initBean is the same object as the genssInitBean field, so setLecture here is also
        // visible to the runnables below. publish() shares one run of both requests among all
        // subscribers; without it, each of the four subscribers would fire its own pair of
        // requests.
        ConnectableObservable<RxGenseeBean> observableRxGensee = Observable.combineLatest(Observable.just(genssInitBean), observableDetail, observableBoolean, (initBean, detailBean, isLecture) -> {
            initBean.setLecture(isLecture);
            return new RxGenseeBean(initBean, detailBean);
        }).publish();
        // This subscriber is attached first, so within the same emission it sets the
        // genseeDetailBean field before the runnables below read that field.
        observableRxGensee.subscribe(rxGenseeBean -> {
            GenseeNewController.this.genseeDetailBean = rxGenseeBean.getGenseeDetailBean();
            PcLiveMessageHandler.getInstance().sendMsgToJs("1", genseeDetailBean);
        });
        // This is the mobile-publish path. For example, publishing on with status 0, 1 or 2
        // passes, while status 3 starts nothing.
        observableRxGensee.filter(rxGenseeBean -> rxGenseeBean.getGenssInitBean().isMobilePublish() && rxGenseeBean.getGenseeDetailBean().getStatus() <= 2)
                .subscribe(rxGenseeBean -> {
                    mobilePublishAction().run();
                });
        // This is the app viewing path. It needs publishing off, playTerminal 1 and status 2; with
        // playTerminal 0, the next filter takes the same value instead.
        observableRxGensee.filter(rxGenseeBean -> !rxGenseeBean.getGenssInitBean().isMobilePublish() && rxGenseeBean.getGenseeDetailBean().getPlayTerminal() == 1 && rxGenseeBean.getGenseeDetailBean().getStatus() == 2)
                .subscribe(rxGenseeBean -> {
                    applive().run();
                });
        observableRxGensee.filter(rxGenseeBean -> !rxGenseeBean.getGenssInitBean().isMobilePublish() && rxGenseeBean.getGenseeDetailBean().getPlayTerminal() == 0 && rxGenseeBean.getGenseeDetailBean().getStatus() == 2)
                .subscribe(rxGenseeBean -> {
                    pclive().run();
                });
        // connect comes last so that all four subscribers are attached before the single emission;
        // a subscriber added afterward would miss it.
        observableRxGensee.connect();
    }


    /**
     * This is the same GenseeLive.startLive call as mobilePublishAction, but with both flags
     * false, and it runs on the UI thread after code "5" is sent to the web side.
     */
    private Runnable applive() {
        return () -> {
            PcLiveMessageHandler.getInstance().sendMsgToJs("5", "");
            mBasePlugin.cordova.getActivity().runOnUiThread(() -> GenseeLive.startLive(mBasePlugin.cordova.getActivity(), new InitParamsProvider().initMobileParams(genssInitBean, genseeDetailBean, false), false));
        };
    }

    /**
     * The lecturer flag picks the controller. When liveType is 2, the controller is created but
     * not started, yet chat, Q&A and lifecycle calls still reach it.
     */
    private Runnable pclive() {
        return () -> {
            if (genssInitBean.isLecture()) {
                pcLiveOptionInter = new RtsdkController(mBasePlugin);
            } else {
                pcLiveOptionInter = new PlayerSdkController(mBasePlugin);
            }
            if (genseeDetailBean.getLiveType() != 2) pcLiveOptionInter.start(genssInitBean, genseeDetailBean, pcPlayerView);
        };
    }

    /**
     * This starts publishing on the UI thread and sets intoMobilePublish so the next onResume
     * reports status 0. It then reports status 1 and calls enterUrl; both callbacks ignore the
     * result.
     */
    private Runnable mobilePublishAction() {
        return () -> {
            PcLiveMessageHandler.getInstance().sendMsgToJs("5", "");
            mBasePlugin.cordova.getActivity().runOnUiThread(() -> GenseeLive.startLive(mBasePlugin.cordova.getActivity(), new InitParamsProvider().initMobileParams(genssInitBean, genseeDetailBean, true), true));
            intoMobilePublish = true;
            RequestContro requestContro = new RequestContro(genssInitBean, mBasePlugin.cordova.getActivity(), mBasePlugin);
            requestContro.startUpStatus(1, result -> {
            });
            requestContro.enterUrl(result -> {
            });
        };
    }

    /**
     * Arguments are read by fixed index, and the positions must match the web-side caller.
     * optString yields "" for a missing index, optBoolean false and optLong 0, so a short array
     * produces empty values rather than an exception.
     */
    private void parseInitBean(CordovaArgs args) {
        genssInitBean.setAccessUrl(args.optString(0));
        genssInitBean.setHostUrl(args.optString(1));
        genssInitBean.setPutmobileUrl(args.optString(11));
        genssInitBean.setId(args.optString(3));
        genssInitBean.setCookie(args.optString(4));
        genssInitBean.setName(args.optString(5));
        genssInitBean.setCollect(args.optString(2));
        genssInitBean.setBaseUrl(args.optString(7));
        genssInitBean.setNumber(args.optString(8));
        genssInitBean.setMobilePublish(args.optBoolean(10));
        genssInitBean.setUserId(args.optString(12));
        genssInitBean.setJudgeLecture(args.optString(13));
        genssInitBean.setUid(args.optLong(14));
        genssInitBean.setEnterUrl(args.optString(15));//进入直播间 android需要吃一次的链接
    }


    @Override
    public void chatLive(CordovaArgs args, CallbackContext callbackContext) {
        // Argument 0 is used as both the rich text and the plain content, and argument 1 as the
        // message id. This needs the PC path to have set pcLiveOptionInter.
        ChatMsg chatMsg = new ChatMsg();
        chatMsg.setRichText(args.optString(0));
        chatMsg.setId(args.optString(1));
        chatMsg.setContent(args.optString(0));
        pcLiveOptionInter.chatLive(chatMsg);
    }

    @Override
    public void qaLive(CordovaArgs args, CallbackContext callbackContext) {
        pcLiveOptionInter.qaAddLive(args.optString(0));
    }

    @Override
    public void getCollect(CordovaArgs args, CallbackContext callbackContext) {
        pcPlayerView.getCollect(args.optBoolean(0));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // This needs initialize to have created pcPlayerView first.
        pcPlayerView.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        // Only the controllers that were actually created receive the callback. The same pattern
        // holds for onPause and onResume.
        if (pcLiveOptionInter != null) pcLiveOptionInter.onDestroy();
        if (vodController != null) vodController.onDestroy();
    }

    @Override
    public void onPause(boolean multitasking) {
        if (pcLiveOptionInter != null) pcLiveOptionInter.onPause(multitasking);
        if (vodController != null) vodController.onPause(multitasking);
    }

    @Override
    public void onResume(boolean multitasking) {
        if (pcLiveOptionInter != null) pcLiveOptionInter.onResume(multitasking);
        if (vodController != null) vodController.onResume(multitasking);
        // Status 0 is reported only when returning from a publish that this controller started;
        // the flag is cleared before the request so the report happens once.
        if (genssInitBean != null && genssInitBean.getPutmobileUrl() != null && intoMobilePublish) {
            intoMobilePublish = false;
            new RequestContro(genssInitBean, mBasePlugin.cordova.getActivity(), mBasePlugin).startUpStatus(0, result -> {

            });
        }
    }
}
