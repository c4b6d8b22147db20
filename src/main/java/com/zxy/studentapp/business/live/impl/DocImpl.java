/*
 * Adapts the SDK's document callbacks to GenseeController: opening a document calls showDoc and
 * closing one calls hideDoc. Page, animation, upload and annotation events have empty bodies. The
 * controller is fixed at construction and must be non-null before any document event arrives.
 */
package com.zxy.studentapp.business.live.impl;

import com.gensee.callback.IDocCallBack;
import com.gensee.pdu.AbsAnno;
import com.gensee.pdu.PduDoc;
import com.gensee.pdu.PduPage;
import com.zxy.studentapp.business.live.controller.GenseeController;

public class DocImpl  implements IDocCallBack {
    private GenseeController mGenseeController;
    public DocImpl(GenseeController genseeController) {
        mGenseeController=genseeController;
    }

    @Override
    public void onDocOpened(PduDoc pduDoc) {
        mGenseeController.showDoc();
    }

    @Override
    public void onDocClosed(int i) {
        // The closed document's id is not checked; any close hides the document area.
        mGenseeController.hideDoc();
    }

    @Override
    public void onDocJoinConfirm(boolean b) {

    }

    @Override
    public void onDocPageSize(int i, int i1) {

    }

    @Override
    public void onDocPageReady(int i, PduPage pduPage, byte[] bytes) {

    }

    @Override
    public void onDocGotoAnimation(int i, int i1, int i2) {

    }

    @Override
    public void onDocGotoPage(int i, int i1, int i2) {

    }

    @Override
    public void onDocUploadStatus(int i, int i1) {

    }

    @Override
    public void onDocSavedOnServer(int i, boolean b, boolean b1) {

    }

    @Override
    public void onDocReceiveAnno(int i, int i1, AbsAnno absAnno) {

    }

    @Override
    public void onDocRemoveAnno(int i, int i1, long l) {

    }


}
