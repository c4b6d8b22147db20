// Stand-in for the Gensee live SDK (com.gensee.*, served by no registry): a watcher's Q&A events; a watcher hears the
// published questions.
package com.gensee.player;

import com.gensee.qa.QaQuestion;

public interface OnQaListener {
    // action: 1 answered, 2 published, 3 unpublished
    void onQa(QaQuestion question, int action);

    void onQaMute(boolean muted);

    void onRoomMute(boolean muted);
}
