/*
 * Shows an image through one Matrix that can be pinch-zoomed and moved. Each measure pass records
 * the view size and, while the zoom is 1, fits and centres the image, which sets origWidth and
 * origHeight. A pinch multiplies saveScale, keeps it between minScale and maxScale, and scales the
 * matrix about the fingers. fixTranslation then pulls the image back so no gap opens on a side
 * larger than the view. Touches go to TouchZoomListener, which is given this view.
 */
package com.renbera;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import app.ui.TouchZoomListener;

/**
 * ImageView with pinch zoom (1x to 4x) and drag while zoomed; the touches go
 * through TouchZoomListener.
 */
public class TouchImageView extends ImageView {
    /**
     * The single matrix shared by fitToView, the pinch callback and fixTranslation; the displayed
     * size is always origWidth or origHeight times saveScale.
     */
    public Matrix matrix = new Matrix();
    public int mode = 0;
    public PointF last = new PointF();
    public PointF start = new PointF();
    public float minScale = 1f;
    public float maxScale = 4f;
    public float saveScale = 1f;
    public float origWidth, origHeight;
    public int viewWidth, viewHeight;
    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // MATRIX scale type makes the ImageView draw with the image matrix instead of its own
        // fitting.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                mode = 2;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamps the total zoom rather than the step, then recomputes the step. With
                // saveScale 3 and a raw factor of 2, newScale is min(4, 6) = 4 and the applied
                // factor becomes 4/3.
                float newScale = Math.max(minScale, Math.min(maxScale, saveScale * factor));
                factor = newScale / saveScale;
                saveScale = newScale;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Scaling about the focus point can shift the image off-centre or open a gap, so
                // every pinch step is followed by a position correction.
                fixTranslation();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
        setOnTouchListener(new TouchZoomListener(this));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Refits only at zoom 1, so a relayout while zoomed keeps the user's zoom and position.
        if (saveScale == 1f) {
            fitToView();
        }
    }

    /** Centres the image scaled to fit the view; that size is the one of scale 1. */
    public void fitToView() {
        Drawable drawable = getDrawable();
        // Without a drawable, its width or a measured view there is nothing to fit, and a zero
        // size would break the division below.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || viewWidth == 0) {
            return;
        }
        // Uses the smaller ratio so the whole image fits. A 2000x1000 image in a 1080x1920 view
        // gives min(0.54, 1.92) = 0.54, a 1080x540 image and an offset of (0, 690).
        float scale = Math.min((float) viewWidth / drawable.getIntrinsicWidth(), (float) viewHeight / drawable.getIntrinsicHeight());
        matrix.setScale(scale, scale);
        origWidth = scale * drawable.getIntrinsicWidth();
        origHeight = scale * drawable.getIntrinsicHeight();
        matrix.postTranslate((viewWidth - origWidth) / 2, (viewHeight - origHeight) / 2);
        setImageMatrix(matrix);
    }

    /** Keeps the image within the view: a side larger than the view can't leave a gap, a smaller one stays centred. */
    public void fixTranslation() {
        float[] m = new float[9];
        matrix.getValues(m);
        // The scaled content size is origWidth times saveScale because the matrix scale equals the
        // fit scale times saveScale.
        float fixX = fix(m[Matrix.MTRANS_X], viewWidth, origWidth * saveScale);
        float fixY = fix(m[Matrix.MTRANS_Y], viewHeight, origHeight * saveScale);
        if (fixX != 0 || fixY != 0) {
            matrix.postTranslate(fixX, fixY);
        }
    }

    /**
     * Returns the shift to add to the current offset along one axis, or 0 when the offset already
     * obeys the rule.
     */
    private static float fix(float trans, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            // The content fits, so it is centred: a 600-wide image in a 1000-wide view at offset
            // 100 gets 200 - 100 = 100, ending at offset 200.
            return (viewSize - contentSize) / 2 - trans;
        }
        if (trans > 0) {
            // A left or top gap opens when a larger image's offset is positive, so the offset is
            // pulled back to 0.
            return -trans;
        }
        if (trans < viewSize - contentSize) {
            // For a 1500-wide image in a 1000-wide view the lowest allowed offset is -500; at -600
            // the shift is 100.
            return viewSize - contentSize - trans;
        }
        return 0;
    }
}
