package com.zxy.studentapp.business.live.impl;

import com.gensee.callback.IQACallback;
import com.gensee.qa.QaQuestion;
import com.zxy.studentapp.business.live.controller.GenseeController;

public class QAImpl implements IQACallback {
    private GenseeController mGenseeController;

    public QAImpl(GenseeController genseeController) {
        mGenseeController = genseeController;
    }

    @Override
    public void onQaQuestion(QaQuestion qaQuestion, int action) {
        mGenseeController.getQAInfo(qaQuestion, action);
    }

    @Override
    public void onQaJoinConfirm(int i) {

    }

    @Override
    public void onQaSettingUpdate(boolean b, boolean b1, boolean b2) {

    }
}
