package com.zxy.video.views;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zxy.videolib.R;

// 亮度、音量手势的百分比提示框
public class GestureDialogManager {
    private final Activity activity;
    private PopupWindow brightnessDialog;
    private PopupWindow volumeDialog;

    public GestureDialogManager(Activity activity) {
        this.activity = activity;
    }

    public void showBrightnessDialog(View parent, int percent) {
        brightnessDialog = show(brightnessDialog, parent);
        updateBrightnessDialog(percent);
    }

    public void updateBrightnessDialog(int percent) {
        ((TextView) brightnessDialog.getContentView()).setText(activity.getString(R.string.video_brightness, percent));
    }

    public void showVolumeDialog(View parent, int percent) {
        volumeDialog = show(volumeDialog, parent);
        updateVolumeDialog(percent);
    }

    public void updateVolumeDialog(int percent) {
        ((TextView) volumeDialog.getContentView()).setText(activity.getString(R.string.video_volume, percent));
    }

    public void dismissBrightnessDialog() {
        brightnessDialog = dismiss(brightnessDialog);
    }

    public void dismissVolumeDialog() {
        volumeDialog = dismiss(volumeDialog);
    }

    private PopupWindow show(PopupWindow dialog, View parent) {
        if (dialog == null) {
            TextView text = new TextView(activity);
            text.setTextColor(Color.WHITE);
            text.setBackgroundColor(0x99000000);
            text.setPadding(30, 20, 30, 20);
            dialog = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
        return dialog;
    }

    private static PopupWindow dismiss(PopupWindow dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
        return null;
    }
}
