/*
 * Builds the gray-filtered version of the activity's original bitmap and then shows it as the gray
 * preview's background.
 */
package app.ui;

import android.graphics.drawable.BitmapDrawable;

import com.renbera.CropAndFilterActivity;
import com.scanlibrary.ScanActivity;

public class GrayBitmapTask implements Runnable {
    public final CropAndFilterActivity activity;

    public GrayBitmapTask(CropAndFilterActivity ac) {
        activity = ac;
    }

    @Override
    public void run() {
        // The conversion runs on whichever thread executes this task. Only the view update is
        // moved to the UI thread.
        activity.grayBitmap = ScanActivity.getGrayBitmap(activity.originalBitmap);
        // Android views must be touched on the UI thread, so the background change is posted
        // there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.grayView.setBackground(new BitmapDrawable(activity.getResources(), activity.grayBitmap));
            }
        });
    }
}
