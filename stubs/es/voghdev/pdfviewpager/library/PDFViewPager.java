// Stand-in for PdfViewPager's es.voghdev.pdfviewpager.library.PDFViewPager: the constructor the app calls
// (context, path, page listener) is not the published one. Pages are rendered with the platform's PdfRenderer;
// a fling shows the next or previous page and the listener hears of each page shown.
package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;

public class PDFViewPager extends ImageView {
    private final PageListener listener;
    private final GestureDetector detector;
    private PdfRenderer renderer;
    private int page;

    public PDFViewPager(Context context, String path, PageListener listener) {
        super(context);
        this.listener = listener;
        try {
            renderer = new PdfRenderer(ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY));
        } catch (IOException | RuntimeException e) {
            e.printStackTrace(); // not a readable PDF: no pages
        }
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                showPage(velocityX < 0 ? page + 1 : page - 1);
                return true;
            }
        });
        showPage(0);
    }

    private void showPage(int index) {
        if (renderer == null || index < 0 || index >= renderer.getPageCount()) {
            return;
        }
        page = index;
        try (PdfRenderer.Page pdfPage = renderer.openPage(index)) {
            Bitmap bitmap = Bitmap.createBitmap(pdfPage.getWidth(), pdfPage.getHeight(), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            pdfPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            setImageBitmap(bitmap);
        }
        listener.onPageChanged(index, renderer.getPageCount());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    public interface PageListener {
        void onPageChanged(int page, int pageCount);
    }
}
