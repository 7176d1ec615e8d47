/*
 * Touch handler for the crop screen's image view. Each touch branch rescales a bitmap with
 * fitToView to the sourceFrame's size at the time of the event, so the shown image follows the
 * frame's current layout.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import com.renbera.CropAndFilterActivity;

public class CropTouchListener implements View.OnTouchListener {
    public final CropAndFilterActivity activity;

    public CropTouchListener(CropAndFilterActivity activity) {
        this.activity = activity;
    }

    // Shows the unfiltered image while pressed and the filtered one on release
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            Bitmap bitmap = activity.fitToView(activity.originalBitmap, activity.sourceFrame.getWidth(), activity.sourceFrame.getHeight());
            activity.sourceImageView.setImageBitmap(bitmap);
        }
        if (action == MotionEvent.ACTION_UP) {
            Bitmap bitmap = activity.fitToView(activity.currentBitmap, activity.sourceFrame.getWidth(), activity.sourceFrame.getHeight());
            activity.sourceImageView.setImageBitmap(bitmap);
        }
        // Returning true consumes ACTION_DOWN, which is what lets the view receive the later
        // ACTION_UP. Move events fall through both checks and change nothing.
        return true;
    }
}
