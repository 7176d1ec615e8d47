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

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnLongPressListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.source.FileSource;
import com.shockwave.pdfium.PdfPasswordException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.image.BufferedImage;
import java.io.File;

/**
 * fromFile gives the Configurator: set its options, then load() opens the document (at once, on the
 * calling thread) and reports it to the listeners: a wrong or missing password goes to the error
 * listener (set with onError) as a PdfPasswordException. The current page is rendered by PDFBox to the view's width.
 * A tap clicks the view, a fling turns the page when swiping is on, a long press goes to its listener.
 */
public class PDFView extends View {
    private static final String TAG = "PDFView";

    private PDDocument document;
    private PDFRenderer renderer;
    private Configurator config;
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
                if (config != null && config.onLongPressListener != null) config.onLongPressListener.onLongPress(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (config == null || !config.enableSwipe || pageCount == 0) return false;
                float v = config.swipeHorizontal ? vx : vy;
                // A fling turns exactly one page here, whereas the library lays all pages out in
                // one scrolling strip that a fling scrolls freely.
                jumpTo(currentPage + (v < 0 ? 1 : -1), true);
                return true;
            }
        });
    }

    /** fromFile(file): a Configurator for that file. */
    public Configurator fromFile(File file) {
        return new Configurator(new FileSource(file));
    }

    /** Its calls set the options, load() opens the document. */
    public class Configurator {
        private final FileSource source;
        private boolean enableSwipe = true;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageChangeListener onPageChangeListener;
        private OnLongPressListener onLongPressListener;
        private OnPageErrorListener onPageErrorListener;
        private int defaultPage;
        private boolean swipeHorizontal;
        private boolean annotationRendering = true;
        private String password;
        private DefaultScrollHandle scrollHandle;
        private OnErrorListener onErrorListener;

        private Configurator(FileSource source) {
            this.source = source;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public Configurator onLongPress(OnLongPressListener onLongPressListener) {
            this.onLongPressListener = onLongPressListener;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener onPageErrorListener) {
            this.onPageErrorListener = onPageErrorListener;
            return this;
        }

        public Configurator onError(OnErrorListener onErrorListener) {
            this.onErrorListener = onErrorListener;
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            this.annotationRendering = annotationRendering;
            return this;
        }

        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle scrollHandle) {
            this.scrollHandle = scrollHandle;
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }

    private void load(Configurator configurator) {
        recycle();
        config = configurator;
        try {
            document = PDDocument.load(configurator.source.file, configurator.password == null ? "" : configurator.password);
        } catch (InvalidPasswordException e) {
            fail(configurator, new PdfPasswordException("Password required or incorrect password.", e));
            return;
        } catch (Throwable t) {
            fail(configurator, t);
            return;
        }
        renderer = new PDFRenderer(document);
        if (!configurator.annotationRendering) renderer.setAnnotationsFilter(annotation -> false);
        pageCount = document.getNumberOfPages();
        if (configurator.onLoadCompleteListener != null) configurator.onLoadCompleteListener.loadComplete(pageCount);
        jumpTo(configurator.defaultPage, false);
    }

    private void fail(Configurator configurator, Throwable t) {
        config = null;
        if (configurator.onErrorListener != null) configurator.onErrorListener.onError(t);
        else Log.e(TAG, "load pdf error", t);
    }

    /** Closes the open document. */
    public void recycle() {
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

    /** Shows that page (clamped to the document) and reports it. */
    public void jumpTo(int page, boolean withAnimation) {
        if (pageCount == 0) return;
        currentPage = Math.max(0, Math.min(page, pageCount - 1));
        invalidate();
        if (config != null && config.onPageChangeListener != null) config.onPageChangeListener.onPageChanged(currentPage, pageCount);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycle();
    }

    /**
     * Pinch and double-tap zoom are absent, so the page is always fitted inside the view, unlike
     * the library, which zooms.
     */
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
        // Any scroll handle becomes a page label drawn at the top right, whereas the library's
        // DefaultScrollHandle is a draggable view that shows the page number beside the document.
        if (config != null && config.scrollHandle != null) {
            String label = (currentPage + 1) + " / " + pageCount;
            paint.setColor(Color.DKGRAY);
            canvas.drawText(label, getWidth() - paint.measureText(label) - 8, top + paint.getTextSize() + 8, paint);
        }
    }

    /** The page drawn by PDFBox at the given width, copied pixel by pixel into a Bitmap. */
    private Bitmap renderPage(int index, int width) {
        // The page is rendered whole on the UI thread during onDraw, whereas the library renders
        // page parts on a background thread.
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
            if (config != null && config.onPageErrorListener != null) config.onPageErrorListener.onPageError(index, t);
            else Log.e(TAG, "page " + index, t);
            return null;
        }
    }
}
