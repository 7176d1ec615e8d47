// Stand-in for AndroidPdfViewer's PDFView (Pdfium is native): opens the file with its password through PDFBox, shows one page at a time.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.image.BufferedImage;

/**
 * b_2 is the Configurator: fill its fields, then a() opens the document (at once, on the calling
 * thread) and reports it to the listeners: a wrong or missing password goes to the error listener
 * (set with onError) as a d.q.a.b_2. The current page is rendered by PDFBox to the view's width.
 * A tap clicks the view, a fling turns the page when swiping is on, a long press goes to its listener.
 */
public class PDFView extends View {
    private static final String TAG = "PDFView";

    private PDDocument document;
    private PDFRenderer renderer;
    private b_2 config;
    private int pageCount;
    private int currentPage;
    private Bitmap pageBitmap;
    private int pageBitmapIndex = -1;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final GestureDetector gestures;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().density);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (config != null && config.e != null) config.e.a(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (config == null || !config.b || pageCount == 0) return false;
                float v = config.i ? vx : vy;
                i(currentPage + (v < 0 ? 1 : -1), true);
                return true;
            }
        });
    }

    /** Configurator (fromFile): its fields are the options, a() loads. */
    public class b_2 {
        private final d.j.a.a.m.a_2 source;
        public boolean b = true;
        public d.j.a.a.j.b_2 c;
        public d.j.a.a.j.d_2 d_4;
        public d.j.a.a.j.c_2 e;
        public d.j.a.a.j.e_2 f;
        public int h;
        public boolean i;
        public boolean j = true;
        public String k;
        public d.j.a.a.l.a_2 l;
        private d.j.a.a.j.a_2 errorListener;

        public b_2(d.j.a.a.m.a_2 source, Object unused) {
            this.source = source;
        }

        public b_2 onError(d.j.a.a.j.a_2 listener) {
            errorListener = listener;
            return this;
        }

        public void a() {
            load(this);
        }
    }

    private void load(b_2 configurator) {
        n();
        config = configurator;
        try {
            document = PDDocument.load(configurator.source.file, configurator.k == null ? "" : configurator.k);
        } catch (InvalidPasswordException e) {
            fail(configurator, new d.q.a.b_2("Password required or incorrect password.", e));
            return;
        } catch (Throwable t) {
            fail(configurator, t);
            return;
        }
        renderer = new PDFRenderer(document);
        if (!configurator.j) renderer.setAnnotationsFilter(annotation -> false);
        pageCount = document.getNumberOfPages();
        if (configurator.c != null) configurator.c.a(pageCount);
        i(configurator.h, false);
    }

    private void fail(b_2 configurator, Throwable t) {
        config = null;
        if (configurator.errorListener != null) configurator.errorListener.a(t);
        else Log.e(TAG, "load pdf error", t);
    }

    /** recycle(): closes the open document. */
    public void n() {
        if (document != null) {
            try {
                document.close();
            } catch (Exception e) {
                Log.e(TAG, "close", e);
            }
        }
        document = null;
        renderer = null;
        config = null;
        pageCount = 0;
        currentPage = 0;
        pageBitmap = null;
        pageBitmapIndex = -1;
        invalidate();
    }

    public int getPageCount() {
        return pageCount;
    }

    /** jumpTo(page, withAnimation): shows that page (clamped to the document) and reports it. */
    public void i(int page, boolean withAnimation) {
        if (pageCount == 0) return;
        currentPage = Math.max(0, Math.min(page, pageCount - 1));
        invalidate();
        if (config != null && config.d_4 != null) config.d_4.a(currentPage, pageCount);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        n();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (renderer == null || getWidth() == 0) return;
        Bitmap page = renderPage(currentPage, getWidth());
        if (page == null) return;
        float scale = Math.min((float) getWidth() / page.getWidth(), (float) getHeight() / page.getHeight());
        int w = Math.round(page.getWidth() * scale), h = Math.round(page.getHeight() * scale);
        int left = (getWidth() - w) / 2, top = (getHeight() - h) / 2;
        canvas.drawBitmap(page, null, new Rect(left, top, left + w, top + h), paint);
        if (config != null && config.l != null) {
            String label = (currentPage + 1) + " / " + pageCount;
            paint.setColor(Color.DKGRAY);
            canvas.drawText(label, getWidth() - paint.measureText(label) - 8, top + paint.getTextSize() + 8, paint);
        }
    }

    /** The page drawn by PDFBox at the given width, copied pixel by pixel into a Bitmap. */
    private Bitmap renderPage(int index, int width) {
        if (pageBitmapIndex == index && pageBitmap != null && pageBitmap.getWidth() == width) return pageBitmap;
        try {
            org.apache.pdfbox.pdmodel.PDPage pdPage = document.getPage(index);
            float pageWidth = pdPage.getRotation() % 180 == 0 ? pdPage.getCropBox().getWidth() : pdPage.getCropBox().getHeight();
            float scale = width / pageWidth;
            BufferedImage image = renderer.renderImage(index, scale);
            int w = image.getWidth(), h = image.getHeight();
            int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
            pageBitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
            pageBitmapIndex = index;
            return pageBitmap;
        } catch (Throwable t) {
            if (config != null && config.f != null) config.f.a(index, t);
            else Log.e(TAG, "page " + index, t);
            return null;
        }
    }
}
