/*
 * Keeps a process-wide list of file paths queued for deletion, and deletes a queued file on a
 * background pool when asked. The negative button of showTip queues the given path. startDelete
 * later deletes the file only if that exact path was queued, so paths that were never queued are
 * left alone. add and the pooled work lock the same singleton, so the list is never changed by
 * both at once.
 */
package com.cyvolio.recorder.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.cyvolio.recorder.R;
import com.alritec.commonlib.utils.ZXYThreadPools;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class DeleteBusiness {

    /**
     * Duplicates are allowed; each startDelete call removes at most one matching entry.
     */
    private ArrayList<String> originList = new ArrayList<>();
    private boolean deleteFlag = false;

    private DeleteBusiness() {
    }

    public static DeleteBusiness getIntance() {
        return Holder.instance;
    }

    public static class Holder {
        private static final DeleteBusiness instance = new DeleteBusiness();
    }

    public synchronized void add(String filePath) {
        originList.add(filePath);
    }

    /**
     * Returns at once; the match and the deletion run later on the pool, so the file may still
     * exist right after this call.
     */
    public void startDelete(String subPath) {
        ZXYThreadPools.getInstance().submit(() -> {
            synchronized (this) { // add 在主线程上, 这里在线程池上
                Iterator<String> iterator = originList.iterator();

                while (iterator.hasNext()) {
                    String item = iterator.next();

                    // Matching is exact string equality, so the same file written with a different
                    // path string is not deleted.
                    if (item.equals(subPath)) {
                        File file = new File(subPath);
                        if (file.exists()) {
                            file.delete();
                        }

                        // The entry is removed even when the file was already gone, so a second
                        // call for the same path does nothing unless it is queued again.
                        iterator.remove();
                        break;
                    }
                }
            }
        });
    }

    public void showTip(Context context, String videoPath) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog alertDialog = builder.create();

        alertDialog.setMessage(context.getResources().getString(R.string.sure_save_to_local));
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getResources().getString(R.string.media_yes), (dialog, which) -> {
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getResources().getString(R.string.media_no), (dialog, which) -> {
            add(videoPath);
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        });

        alertDialog.show();
    }
}
