/*
 * Lets the user adjust a four-corner selection over an image by dragging corner and edge handles.
 * The view draws the outline between the corners and shows a magnifier of the image around the
 * touched handle. Only the corner handles hold the shape: each redraw in dispatchDraw puts the
 * edge handles at the midpoints of their two corners. setPoints supplies the source bitmap and
 * starting corners, and setImageViewZoom supplies the magnifier; both must be called before any
 * touch, because every touch event calls updateMagnifier. On release the outline turns blue when
 * getPoints finds one corner per quadrant around their centroid, and orange otherwise.
 */
package com.renbera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * View finder with four draggable corner handles and four edge handles.
 * While a handle is touched, a magnifier shows the image area around it.
 */
public class PolygonView extends FrameLayout {

    /**
     * Kept for createHandle, which builds the handle views from it.
     */
    public Context context;

    public ImageView topLeftCorner;
    public ImageView topRightCorner;
    public ImageView bottomLeftCorner;
    public ImageView bottomRightCorner;

    public ImageView topEdgeHandle;
    public ImageView bottomEdgeHandle;
    public ImageView leftEdgeHandle;
    public ImageView rightEdgeHandle;

    /**
     * Its colour switches between blue and orange on each touch release.
     */
    public Paint linePaint; // Paint to draw the lines
    /**
     * Refers to this same view; set in the constructor.
     */
    public PolygonView polygonView;
    /**
     * Cropped by updateMagnifier using view coordinates as pixel offsets, so it is expected to
     * match this view's pixel size.
     */
    public Bitmap sourceBitmap;
    /**
     * Supplied by setImageViewZoom; shown on touch down and hidden on touch up.
     */
    public CardView magnifier;

    public PolygonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.polygonView = this;

        // getWidth and getHeight are still 0 during construction, so every handle starts at the
        // origin. Real corner positions come from setPoints, and edge positions come from
        // dispatchDraw.
        this.topLeftCorner = createHandle(0, 0);
        this.topRightCorner = createHandle(getWidth(), 0);
        this.bottomLeftCorner = createHandle(0, getHeight());
        this.bottomRightCorner = createHandle(getWidth(), getHeight());

        this.leftEdgeHandle = createHandle(0, getHeight() / 2);
        // setOnTouchListener replaces the CornerTouchListener that createHandle attached, so an
        // edge handle drags its corner pair instead of only itself.
        this.leftEdgeHandle.setOnTouchListener(new EdgeTouchListener(topLeftCorner, bottomLeftCorner));
        this.topEdgeHandle = createHandle(0, getWidth() / 2);
        this.topEdgeHandle.setOnTouchListener(new EdgeTouchListener(topLeftCorner, topRightCorner));
        this.bottomEdgeHandle = createHandle(0, getHeight() / 2);
        this.bottomEdgeHandle.setOnTouchListener(new EdgeTouchListener(bottomLeftCorner, bottomRightCorner));
        this.rightEdgeHandle = createHandle(0, getHeight() / 2);
        this.rightEdgeHandle.setOnTouchListener(new EdgeTouchListener(topRightCorner, bottomRightCorner));

        // Children added later are drawn on top, so the bottom corners are drawn above the edge
        // handles.
        addView(topLeftCorner);
        addView(topRightCorner);
        addView(leftEdgeHandle);
        addView(topEdgeHandle);
        addView(bottomEdgeHandle);
        addView(rightEdgeHandle);
        addView(bottomLeftCorner);
        addView(bottomRightCorner);

        this.linePaint = new Paint();
        this.linePaint.setColor(getResources().getColor(R.color.blue));
        this.linePaint.setStrokeWidth(2);
        this.linePaint.setAntiAlias(true);

    }

    /** Fills the magnifier with the image area around the touched handle and moves it away from that handle */
    public static void updateMagnifier(PolygonView polygonView, View view) {
        Objects.requireNonNull(polygonView);

        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        // The crop is one handle in size, centred on the handle's top-left point. For example, a
        // handle 60 wide at x 10 gives left -20, so the crop is pinned to 0 and the crosshair is
        // shifted by -20 to x 10, still over the handle.
        float left = (view.getX() - view.getWidth() / 2);
        int magnifierXShift = 0;
        int topMax = 0;
        float top = (view.getY() - view.getHeight() / 2);
        int magnifierYShift = 0;
        if (left < 0) {
            magnifierXShift = (int) left;
            left = 0;
        }

        // Near the right and bottom sides the crop is pinned so that it ends one handle size
        // before the edge, and the shift records how far it was pushed back.
        if ((left + viewWidth) > (polygonView.getWidth() - viewWidth)) {
            magnifierXShift = (int) ((left + (viewWidth * 2)) - polygonView.getWidth());
            left = polygonView.getWidth() - (viewWidth * 2);
        }

        if (top < topMax) {
            magnifierYShift = (int) top;
            top = 0;
        }
        if ((top + viewHeight) > (polygonView.getHeight() - viewHeight)) {
            magnifierYShift = (int) (((top + (viewHeight * 2)) - polygonView.getHeight()));
            top = polygonView.getHeight() - (viewHeight * 2);
        }
        // createBitmap rejects a crop that runs past sourceBitmap's bounds, so the bitmap must
        // cover every place a handle can reach.
        Bitmap bmp = Bitmap.createBitmap(polygonView.sourceBitmap, (int) left, (int) top, viewWidth, viewHeight);

        Canvas bmpCanvas = new Canvas(bmp);
        bmpCanvas.drawBitmap(bmp, 0, 0, null);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        // The two black lines form a crosshair through the crop's centre, offset by the shifts
        // whenever the crop was pinned.
        bmpCanvas.drawLine(0, bmpCanvas.getHeight() / 2 + magnifierYShift, bmpCanvas.getWidth(),
                bmpCanvas.getHeight() / 2 + magnifierYShift, paint);
        bmpCanvas.drawLine(bmpCanvas.getWidth() / 2 + magnifierXShift, 0, bmpCanvas.getWidth() / 2 + magnifierXShift,
                bmpCanvas.getHeight(), paint);
        polygonView.magnifier.setForeground(new BitmapDrawable(polygonView.getResources(), bmp));

        // When the crop lies in the top-left quarter, the magnifier moves to the right side, away
        // from the handle; otherwise it sits at x 0.
        if (left < polygonView.getWidth() / 2 && top < polygonView.getHeight() / 2) {
            polygonView.magnifier.setX(polygonView.getWidth() - polygonView.magnifier.getWidth());
        } else {
            polygonView.magnifier.setX(0);
        }
    }

    /** Sets x and y coordinates of the corner handles */
    private void setPointsCoordinates(Map<Integer, PointF> pointFMap) {
        // Keys 0 to 3 must all be present; setPoints ensures this by calling here only for a map
        // of size 4.
        this.topLeftCorner.setX(pointFMap.get(0).x);
        this.topLeftCorner.setY(pointFMap.get(0).y);

        this.topRightCorner.setX(pointFMap.get(1).x);
        this.topRightCorner.setY(pointFMap.get(1).y);

        this.bottomLeftCorner.setX(pointFMap.get(2).x);
        this.bottomLeftCorner.setY(pointFMap.get(2).y);

        this.bottomRightCorner.setX(pointFMap.get(3).x);
        this.bottomRightCorner.setY(pointFMap.get(3).y);
    }

    @Override
    public void attachViewToParent(View child, int index, ViewGroup.LayoutParams params) {
        super.attachViewToParent(child, index, params);
    }

    /**
     * Creates a circular handle for a corner or an edge
     * at the given position, draggable as a corner by default.
     * @param x x coordinate of handle 
     * @param y y coordinate of handle
     * @return the movable handle
     */
    public final ImageView createHandle(int x, int y) {
        ImageView handle;
        handle = new ImageView(this.context);
        // WRAP_CONTENT makes the handle the size of the circle drawable, and that size sets the
        // crop and clamp sizes used elsewhere.
        handle.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        handle.setImageResource(R.drawable.circle);

        // The position is set through the X and Y translation properties, which are the same
        // values the touch listeners read and move.
        handle.setX(x);
        handle.setY(y);

        handle.setOnTouchListener(new CornerTouchListener());
        return handle;
    }

    /**
     * Handles onTouch Events for a corner of the View Finder
     *
     */
    public class CornerTouchListener implements OnTouchListener {
        /**
         * The touch point at ACTION_DOWN, in the handle's own coordinates.
         */
        public PointF downPoint = new PointF();
        /**
         * The handle position after the last accepted move.
         */
        public PointF lastPoint = new PointF();

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Called for every event, including down and up, so the magnifier image follows the
            // handle during the drag.
            updateMagnifier(PolygonView.this, view);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downPoint.x = event.getX();
                    downPoint.y = event.getY();
                    lastPoint = new PointF(view.getX(), view.getY());
                    PolygonView.this.magnifier.setVisibility(VISIBLE);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Event coordinates are relative to the handle, which moves with the finger,
                    // so each offset is the change since the last applied move and is added to
                    // lastPoint. For example, a down at local x 20 followed by a 5 px move gives
                    // event x 25 and offset 5; the handle moves 5, and the next event reads near
                    // 20 again.
                    PointF offset = new PointF(event.getX() - downPoint.x, event.getY() - downPoint.y);

                    // Each axis is checked on its own, and a move applies only if the whole handle
                    // stays strictly inside the view. A handle stopped at one side can therefore
                    // still slide along it.
                    if (lastPoint.x + offset.x + view.getWidth() < PolygonView.this.polygonView.getWidth()) {
                        if (lastPoint.x + offset.x > 0) {
                            view.setX((int) (lastPoint.x + offset.x));
                            lastPoint = new PointF(view.getX(), view.getY());
                        }
                    }
                    if (lastPoint.y + offset.y + view.getHeight() < PolygonView.this.polygonView.getHeight()) {
                        if (lastPoint.y + offset.y > 0) {

                            view.setY((int) (lastPoint.y + offset.y));
                            lastPoint = new PointF(view.getX(), view.getY());
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // One corner in each quadrant gives blue; anything else gives orange.
                    int color = hasFourPoints(getPoints()) ? getResources().getColor(R.color.blue)
                            : getResources().getColor(R.color.orange);
                    PolygonView.this.linePaint.setColor(color);
                    PolygonView.this.magnifier.setVisibility(GONE);
                    break;
                default:
                    break;
            }

            // Invalidating triggers dispatchDraw, which redraws the outline and re-centres the
            // edge handles.
            PolygonView.this.polygonView.invalidate();
            return true;
        }
    }

    /**
     * Handles an edge's Touch Event by moving both of its corners
     *
     */
    public class EdgeTouchListener implements OnTouchListener {
        /**
         * The two corners this edge joins; dragging the edge moves both of them.
         */
        public ImageView startHandle;
        public ImageView endHandle;
        public PointF downPoint = new PointF();
        public PointF lastPoint = new PointF();

        public EdgeTouchListener(ImageView startHandle, ImageView endHandle) {
            this.startHandle = startHandle;
            this.endHandle = endHandle;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            updateMagnifier(PolygonView.this, view);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downPoint.x = event.getX();
                    downPoint.y = event.getY();
                    lastPoint = new PointF(view.getX(), view.getY());
                    PolygonView.this.magnifier.setVisibility(VISIBLE);
                    break;
                case MotionEvent.ACTION_MOVE:
                    PointF offset = new PointF(event.getX() - downPoint.x, event.getY() - downPoint.y);

                    // If the corners are farther apart in x than in y, the edge counts as
                    // horizontal and moves only vertically; otherwise it moves only horizontally.
                    // For example, corners at (100,50) and (400,60) differ by 300 in x against 10
                    // in y, so only y changes.
                    float absDiffX = Math.abs(startHandle.getX() - endHandle.getX());
                    float absDiffY = Math.abs(startHandle.getY() - endHandle.getY());
                    if (absDiffX > absDiffY) {

                        // Each corner is bounds-checked against the edge handle's size and moved
                        // by the same offset on its own, so one corner can move while the other is
                        // held at a side. The edge handle follows whenever either corner moves.
                        if ((endHandle.getY()) + offset.y + view.getHeight() < PolygonView.this.polygonView
                                .getHeight()) {
                            if ((endHandle.getY()) + offset.y > 0) {

                                view.setY((int) (lastPoint.y + offset.y));
                                lastPoint = new PointF(view.getX(), view.getY());
                                endHandle.setY((int) (endHandle.getY() + offset.y));

                            }
                        }
                        if ((startHandle.getY()) + offset.y + view.getHeight() < PolygonView.this.polygonView
                                .getHeight()) {
                            if ((startHandle.getY()) + offset.y > 0) {

                                view.setY((int) (lastPoint.y + offset.y));
                                lastPoint = new PointF(view.getX(), view.getY());
                                startHandle.setY((int) (startHandle.getY() + offset.y));

                            }
                        }
                    } else {

                        if ((endHandle.getX()) + offset.x + view.getWidth() < PolygonView.this.polygonView.getWidth()) {
                            if ((endHandle.getX()) + offset.x > 0) {

                                view.setX((int) (lastPoint.x + offset.x));
                                lastPoint = new PointF(view.getX(), view.getY());
                                endHandle.setX((int) (endHandle.getX() + offset.x));

                            }
                        }
                        if ((startHandle.getX()) + offset.x + view.getWidth() < PolygonView.this.polygonView.getWidth()) {
                            if ((startHandle.getX()) + offset.x > 0) {

                                view.setX((int) (lastPoint.x + offset.x));
                                lastPoint = new PointF(view.getX(), view.getY());
                                startHandle.setX((int) (startHandle.getX() + offset.x));

                            }
                        }

                    }

                    break;
                case MotionEvent.ACTION_UP:
                    int color = hasFourPoints(getPoints()) ? getResources().getColor(R.color.blue)
                            : getResources().getColor(R.color.orange);
                    PolygonView.this.linePaint.setColor(color);
                    PolygonView.this.magnifier.setVisibility(GONE);
                    break;
                default:
                    break;
            }

            PolygonView.this.polygonView.invalidate();
            return true;
        }
    }

    /** Checks that the points fall into four distinct quadrants */
    public boolean hasFourPoints(Map<Integer, PointF> pointF) {
        // Keys are quadrant indices, so a size of 4 happens only when sortPointsByQuadrant placed
        // a point in each quadrant.
        return pointF.size() == 4;
    }

    /** Maps points to corners by quadrant around their centroid:
     * 0 top left, 1 top right, 2 bottom left, 3 bottom right
     */
    public Map<Integer, PointF> sortPointsByQuadrant(List<PointF> pointFList) {
        Map<Integer, PointF> pointFMap = new HashMap<>();

        // The centroid is built by adding each coordinate divided by the count. An empty list
        // skips both loops and returns an empty map.
        PointF average = new PointF();
        int size = pointFList.size();
        for (PointF pointF : pointFList) {
            average.x += pointF.x / size;
            average.y += pointF.y / size;
        }
        for (PointF pointF : pointFList) {

            // For example, corners (0,0), (100,0), (0,100) and (100,100) give the centroid (50,50)
            // and keys 0, 1, 2 and 3. If two points share a quadrant, the later one replaces the
            // earlier in the map, leaving fewer than four entries.
            int index = -1;
            if (pointF.x < average.x && pointF.y < average.y) {
                index = 0; // Top Left
            } else if (pointF.x > average.x && pointF.y < average.y) {
                index = 1; // Top Right
            } else if (pointF.x < average.x && pointF.y > average.y) {
                index = 2; // Bottom Left
            } else if (pointF.x > average.x && pointF.y > average.y) {
                index = 3; // Bottom Right
            }

            // A point on the centroid's x or y has no quadrant and is left out.
            if (index != -1) pointFMap.put(index, pointF);
        }
        return pointFMap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    /** Sets the source bitmap and, when four points are given, the corner positions
     */
    public void setPoints(Map<Integer, PointF> pointFMap, Bitmap bitmap) {
        // The bitmap is stored even when the map lacks four entries; in that case the corners keep
        // their current positions.
        this.sourceBitmap = bitmap;
        if (pointFMap.size() == 4) {
            setPointsCoordinates(pointFMap);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // The lines join handle centres, half a handle size in from each top-left position. The
        // four segments are the left, top, right and bottom edges.
        canvas.drawLine(this.topLeftCorner.getX() + this.topLeftCorner.getWidth() / 2,
                this.topLeftCorner.getY() + this.topLeftCorner.getHeight() / 2,
                this.bottomLeftCorner.getX() + this.bottomLeftCorner.getWidth() / 2,
                this.bottomLeftCorner.getY() + this.bottomLeftCorner.getHeight() / 2, this.linePaint);

        canvas.drawLine(this.topLeftCorner.getX() + this.topLeftCorner.getWidth() / 2,
                this.topLeftCorner.getY() + this.topLeftCorner.getHeight() / 2,
                this.topRightCorner.getX() + this.topRightCorner.getWidth() / 2,
                this.topRightCorner.getY() + this.topRightCorner.getHeight() / 2, this.linePaint);

        canvas.drawLine(this.topRightCorner.getX() + this.topRightCorner.getWidth() / 2,
                this.topRightCorner.getY() + this.topRightCorner.getHeight() / 2,
                this.bottomRightCorner.getX() + this.bottomRightCorner.getWidth() / 2,
                this.bottomRightCorner.getY() + this.bottomRightCorner.getHeight() / 2, this.linePaint);

        canvas.drawLine(this.bottomLeftCorner.getX() + this.bottomLeftCorner.getWidth() / 2,
                this.bottomLeftCorner.getY() + this.bottomLeftCorner.getHeight() / 2,
                this.bottomRightCorner.getX() + this.bottomRightCorner.getWidth() / 2,
                this.bottomRightCorner.getY() + this.bottomRightCorner.getHeight() / 2, this.linePaint);

        // Each edge handle goes to the midpoint of its corners' top-left positions, b - (b - a) /
        // 2; left corners at y 100 and 500 give y 300. Because this runs during drawing, the edge
        // handles follow the corners after every invalidate.
        this.leftEdgeHandle.setX(
                this.bottomLeftCorner.getX() - (this.bottomLeftCorner.getX() - this.topLeftCorner.getX()) / 2f);
        this.leftEdgeHandle.setY(
                this.bottomLeftCorner.getY() - (this.bottomLeftCorner.getY() - this.topLeftCorner.getY()) / 2f);

        this.rightEdgeHandle.setX(
                this.bottomRightCorner.getX() - (this.bottomRightCorner.getX() - this.topRightCorner.getX()) / 2f);
        this.rightEdgeHandle.setY(
                this.bottomRightCorner.getY() - (this.bottomRightCorner.getY() - this.topRightCorner.getY()) / 2f);

        this.bottomEdgeHandle.setX(
                this.bottomRightCorner.getX() - (this.bottomRightCorner.getX() - this.bottomLeftCorner.getX()) / 2f);
        this.bottomEdgeHandle.setY(
                this.bottomRightCorner.getY() - (this.bottomRightCorner.getY() - this.bottomLeftCorner.getY()) / 2f);

        this.topEdgeHandle.setX(
                this.topRightCorner.getX() - (this.topRightCorner.getX() - this.topLeftCorner.getX()) / 2f);
        this.topEdgeHandle.setY(this.topRightCorner.getY() - (this.topRightCorner.getY() - this.topLeftCorner.getY()) / 2f);
    }

    /** get corner points of View Finder
     * @return Map(Integer,PointF)
     */
    public Map<Integer, PointF> getPoints() {
        // The order of adding does not set the keys; sortPointsByQuadrant assigns them from each
        // point's position relative to the centroid.
        List<PointF> pointFList = new ArrayList<>();
        pointFList.add(new PointF(this.topLeftCorner.getX(), this.topLeftCorner.getY()));
        pointFList.add(new PointF(this.topRightCorner.getX(), this.topRightCorner.getY()));
        pointFList.add(new PointF(this.bottomLeftCorner.getX(), this.bottomLeftCorner.getY()));
        pointFList.add(new PointF(this.bottomRightCorner.getX(), this.bottomRightCorner.getY()));
        return sortPointsByQuadrant(pointFList);
    }

    public void setImageViewZoom(CardView magnifier) {
        // The touch listeners show and hide this card, and updateMagnifier fills it.
        this.magnifier = magnifier;
    }

}
