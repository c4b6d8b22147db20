/*
 * Default PcLiveOptionInter implementation whose methods are mostly empty, so a subclass overrides
 * only the callbacks it needs. Beyond the stubs it holds the shared Q&A de-duplication. qaFilter
 * records, per question id in questionMap, the answers already forwarded. It pushes only unseen
 * answers to JS and then sends a status for the question. The enable callbacks and the Q&A helpers
 * all send through the PcLiveMessageHandler singleton with a fixed code, and onRelease empties
 * questionMap.
 */
package com.zxy.studentapp.business.live.impl;

import com.gensee.entity.ChatMsg;
import com.gensee.qa.QaAnswer;
import com.gensee.qa.QaQuestion;
import com.gensee.routine.UserInfo;
import com.zxy.studentapp.business.live.bean.GenseeDetailBean;
import com.zxy.studentapp.business.live.bean.GenssInitBean;
import com.zxy.studentapp.business.live.bean.QaAnserBean;
import com.zxy.studentapp.business.live.bean.QaLiveBean;
import com.zxy.studentapp.business.live.bean.QaStatusBean;
import com.zxy.studentapp.business.live.controller.PcLiveMessageHandler;
import com.zxy.studentapp.business.live.controller.PcLiveOptionInter;
import com.zxy.studentapp.business.live.view.PcPlayerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BasePcLiveOption implements PcLiveOptionInter {
    /**
     * Maps a question id to the answers already sent for it, matched by content and owner name. It
     * is package-private, so same-package subclasses share it.
     */
    Map<String, ArrayList<QaAnserBean>> questionMap = new HashMap<>();
    @Override
    public void onInited(String param) {

    }

    @Override
    public void onErr(int err) {

    }

    @Override
    public void start(GenssInitBean mGenssInitBean, GenseeDetailBean bean, PcPlayerView mPcPlayerView) {

    }

    @Override
    public void chatLive(ChatMsg chatMsg) {

    }

    @Override
    public void getChatInfo(UserInfo userInfo, String chatMsg, String richMsg) {

    }

    @Override
    public void roomHandup() {

    }

    @Override
    public void roomHanddown() {

    }

    @Override
    public void showDoc() {

    }

    @Override
    public void hideDoc() {

    }

    @Override
    public void cameraLive(boolean isShow) {

    }

    @Override
    public void getQAInfo(QaQuestion qaQuestion, int qaFlag) {

    }

    @Override
    public void refreshUI() {

    }

    @Override
    public void liveTip(String tip) {

    }

    @Override
    public boolean isDocsEmpty() {
        // Default reports that documents exist; PlayerSdkController overrides this with its own
        // flag.
        return false;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onDocOpenOrCloes(boolean open) {

    }

    /**
     * Sends only answers not yet forwarded for a question; a new question is forwarded with all its answers.
     */
    protected void qaFilter(QaQuestion qaQuestion, int qaFlag) {
        String strQuestionId = qaQuestion.getStrQuestionId();
        QaLiveBean qaLiveBean = new QaLiveBean();
        // A null question id skips everything, including the status message at the end.
        if (strQuestionId != null) {
            // Known question: an incoming answer counts as new only if no stored answer matches
            // both its content and its owner name.
            if (questionMap.containsKey(strQuestionId)) {
                ArrayList<QaAnserBean> answerList = questionMap.get(strQuestionId);
                List<QaAnswer> qaAnswerList = qaQuestion.getQaAnswerList();
                for (QaAnswer qaAnswer : qaAnswerList) {
                    boolean isNew = true;
                    for (QaAnserBean answer : answerList) {
                        if (answer.getStrAnswerContent().equals(qaAnswer.getStrAnswerContent())
                                && answer.getStrAnswerOwnerName().equals(qaAnswer.getStrAnswerOwnerName())) {
                            isNew = false;
                            break;
                        }
                    }
                    if (isNew) {
                        qaLiveBean.onloadData(qaAnswer, qaQuestion, qaFlag);
                        // Recording the answer is what filters it later. Example: with ("A","x")
                        // stored, an update with ("A","x") and ("B","y") sends only ("B","y") and
                        // stores it, leaving two entries.
                        answerList.add(new QaAnserBean(qaAnswer.getStrAnswerContent(), qaAnswer.getStrAnswerOwnerName()));
                        sendQa(qaLiveBean);
                    }
                }
            } else {
                // First sighting: every answer is forwarded and remembered. With no answers, the
                // question alone is sent with a null answer, so JS still receives it.
                ArrayList<QaAnserBean> answerList = new ArrayList<>();
                List<QaAnswer> qaAnswerList = qaQuestion.getQaAnswerList();
                if (qaAnswerList.size() > 0) {
                    for (QaAnswer qaAnswer : qaAnswerList) {
                        answerList.add(new QaAnserBean(qaAnswer.getStrAnswerContent(), qaAnswer.getStrAnswerOwnerName()));
                        qaLiveBean.onloadData(qaAnswer, qaQuestion, qaFlag);
                        sendQa(qaLiveBean);
                    }
                } else {
                    qaLiveBean.onloadData(null, qaQuestion, qaFlag);
                    sendQa(qaLiveBean);
                }
                // The entry is stored even when empty, so a later update with answers takes the
                // known-question path and sends only those answers.
                questionMap.put(strQuestionId, answerList);
            }

            // Status "0" follows every non-null question, whether or not any answer was new.
            sendQaStatus(qaQuestion.getStrQuestionId(), "0");
        }
    }

    @Override
    public void setOriginVideo(boolean isOrigin) {
    }

    @Override
    public void setOriginAs(boolean isOrigin) {
    }

    @Override
    public void setOriginLop(boolean isOrigin) {
    }

    @Override
    public void closeMic() {
    }

    /**
     * Wraps the question id and status text in a QaStatusBean and sends it under code "8".
     */
    protected void sendQaStatus(String questionId, String status) {
        QaStatusBean qaStatusBean = new QaStatusBean(questionId, status);
        PcLiveMessageHandler.getInstance().sendMsgToJs("8", qaStatusBean);
    }

    protected void sendQa(QaLiveBean qaBean) {
        // Questions and answers go out under code "4"; PlayerSdkController.qaAddLive uses the same
        // code for its local echo.
        PcLiveMessageHandler.getInstance().sendMsgToJs("4", qaBean);
    }

    @Override
    public void qaAddLive(String content) {

    }

    @Override
    public void onPause(boolean multitasking) {

    }

    @Override
    public void onResume(boolean multitasking) {

    }

    @Override
    public void onRelease() {
        if (questionMap != null) {
            questionMap.clear();
        }
    }

    @Override
    public void setSelf(UserInfo userInfo) {

    }

    @Override
    public void onChatEnable(boolean view) {
        // Codes "12" to "15" carry the boolean unchanged; the callers decide what true means.
        PcLiveMessageHandler.getInstance().sendMsgToJs("12", view);
    }

    @Override
    public void onQaEnable(boolean view) {
        PcLiveMessageHandler.getInstance().sendMsgToJs("13", view);
    }

    @Override
    public void onAllChatEnable(boolean view) {
        PcLiveMessageHandler.getInstance().sendMsgToJs("14", view);
    }

    @Override
    public void onAllQaEnable(boolean view) {
        PcLiveMessageHandler.getInstance().sendMsgToJs("15", view);
    }
}
