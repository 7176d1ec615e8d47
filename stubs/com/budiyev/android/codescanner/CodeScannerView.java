// Stand-in for code-scanner's CodeScannerView: shows the camera's latest frame (see CodeScanner for the frame source) inside a viewfinder frame.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Unlike the library view, which shows the live camera in a SurfaceView under a configurable
 * viewfinder with auto-focus and flash buttons, this stub paints only the last frame bitmap and a
 * fixed white square.
 */
public class CodeScannerView extends FrameLayout {
    private volatile Bitmap frame;
    private CodeScanner scanner;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public CodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.BLACK);
    }

    public void setCodeScanner(CodeScanner scanner) {
        this.scanner = scanner;
    }

    /** The camera's newest frame, from any thread. */
    public void setFrame(Bitmap bitmap) {
        frame = bitmap;
        postInvalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scanner != null) scanner.releaseResources();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap = frame;
        if (bitmap != null) {
            float scale = Math.max((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            int w = Math.round(bitmap.getWidth() * scale), h = Math.round(bitmap.getHeight() * scale);
            int left = (getWidth() - w) / 2, top = (getHeight() - h) / 2;
            canvas.drawBitmap(bitmap, null, new Rect(left, top, left + w, top + h), paint);
        }
        int side = Math.min(getWidth(), getHeight()) * 3 / 4;
        int left = (getWidth() - side) / 2, top = (getHeight() - side) / 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
        canvas.drawRect(left, top, left + side, top + side, paint);
        paint.setStyle(Paint.Style.FILL);
    }
}
