// Stand-in for the Gensee live SDK (com.gensee.*, served by no registry): a room member's Q&A events.
package com.gensee.callback;

import com.gensee.qa.QaQuestion;

public interface IQACallback {
    void onQaJoinConfirm(int result);

    void onQaSettingUpdate(boolean first, boolean second, boolean forbidden);

    // action: 0 asked, 1 answered, 2 published, 3 unpublished
    void onQaQuestion(QaQuestion question, int action);
}
