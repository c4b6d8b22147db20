// Stand-in for the Gensee live SDK (com.gensee.*, served by no registry): the answer to a task sent to the room.
package com.gensee.taskret;

public interface OnTaskRet {
    void onTaskRet(boolean ret, int id, String desc);
}
