// Stand-in for the Gensee live SDK (com.gensee.*, served by no registry): the document view; here an ImageView for the
// shown page.
package com.gensee.view;

import android.content.Context;
import android.widget.ImageView;

public class GSDocViewGx extends ImageView {
    public GSDocViewGx(Context context) {
        super(context);
    }

    public void showAdaptViewWidthAlignTop() {
        setAdjustViewBounds(true);
        setScaleType(ScaleType.FIT_START);
    }

    public void closeDoc() {
        setImageDrawable(null);
    }
}
