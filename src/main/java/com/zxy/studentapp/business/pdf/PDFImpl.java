package com.zxy.studentapp.business.pdf;

import android.app.Activity;

// PDF 页返回时的额外处理
public interface PDFImpl {
    void playBack(Activity activity);
}
