/*
 * Drives panning for a zoomable image. Every event goes first to the view's scale and gesture
 * detectors, then one-finger drags move the view's matrix directly. DOWN records the start point
 * and sets mode 1. UP or a second finger lifting resets the mode to 0.
 */
package app.ui;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.renbera.TouchImageView;

public class TouchZoomListener implements View.OnTouchListener {
    public final TouchImageView view;

    public TouchZoomListener(TouchImageView c) {
        view = c;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        view.scaleDetector.onTouchEvent(event);
        view.gestureDetector.onTouchEvent(event);
        PointF curr = new PointF(event.getX(), event.getY());

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.last.set(curr);
                view.start.set(view.last);
                view.mode = 1;
                break;

            case MotionEvent.ACTION_MOVE:
                // Panning happens only in mode 1, so a move after a pointer-up changes nothing.
                if (view.mode == 1) {
                    float deltaX = curr.x - view.last.x;
                    float deltaY = curr.y - view.last.y;
                    // no horizontal/vertical drag when the scaled content fits inside the view
                    float fixTransX = view.origWidth * view.saveScale <= view.viewWidth ? 0.0F : deltaX;
                    float fixTransY = view.origHeight * view.saveScale <= view.viewHeight ? 0.0F : deltaY;
                    // Example: origWidth 500 at saveScale 1.5 is 750, wider than a 720 view, so
                    // deltaX is applied. At saveScale 1.4 it is 700, so horizontal translation is
                    // 0.
                    view.matrix.postTranslate(fixTransX, fixTransY);
                    // fixTranslation runs after the translate so the view can correct the matrix
                    // for the drag just applied.
                    view.fixTranslation();
                    // The last point is updated so the next move's delta is measured from here,
                    // not from the start.
                    view.last.set(curr.x, curr.y);
                }
                break;

            case MotionEvent.ACTION_UP:
                view.mode = 0;
                int xDiff = (int) Math.abs(curr.x - view.start.x);
                int yDiff = (int) Math.abs(curr.y - view.start.y);
                if (xDiff >= 3 || yDiff >= 3) {
                    view.mode = 0;
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                view.mode = 0;
                break;
        }

        // The matrix is applied and the view redrawn after every event, including zoom changes
        // made by the scale detector.
        view.setImageMatrix(view.matrix);
        view.invalidate();
        // Returning true keeps this listener receiving the rest of the gesture's events.
        return true; // indicate event was handled
    }


}
