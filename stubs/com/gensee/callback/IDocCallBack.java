// Stand-in for the Gensee live SDK (com.gensee.*, served by no registry): a room member's document events.
package com.gensee.callback;

import com.gensee.pdu.AbsAnno;
import com.gensee.pdu.PduDoc;
import com.gensee.pdu.PduPage;

public interface IDocCallBack {
    void onDocOpened(PduDoc doc);

    void onDocClosed(int docId);

    void onDocJoinConfirm(boolean joined);

    void onDocPageSize(int docId, int size);

    void onDocPageReady(int docId, PduPage page, byte[] data);

    void onDocGotoAnimation(int docId, int size, int position);

    void onDocGotoPage(int docId, int pageId, int size);

    void onDocUploadStatus(int docId, int reason);

    void onDocSavedOnServer(int docId, boolean success, boolean isAll);

    void onDocReceiveAnno(int docId, int pageId, AbsAnno anno);

    void onDocRemoveAnno(int docId, int pageId, long annoId);
}
