// Stand-in for the Gensee live SDK (com.gensee.*, served by no registry): the video view; the SDK draws decoded frames
// into it, here an ImageView that shows the picture given to it.
package com.gensee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class GSVideoView extends ImageView {
    public enum RenderMode { RM_FILL_XY }

    public GSVideoView(Context context) {
        super(context);
    }

    public void setRenderMode(RenderMode mode) {
        setScaleType(ScaleType.FIT_XY);
    }

    public void renderDefault() {
        setImageDrawable(null);
    }

    public void renderDrawble(Bitmap bitmap, boolean fit) {
        setImageBitmap(bitmap);
    }
}
