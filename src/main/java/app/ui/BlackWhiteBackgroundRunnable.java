/*
 * Computes the black-and-white version of the activity's original bitmap, keeps it in bwBitmap and
 * shows it as the bwView background.
 */
package app.ui;

import android.graphics.drawable.BitmapDrawable;

import com.renbera.CropAndFilterActivity;
import com.scanlibrary.ScanActivity;

public class BlackWhiteBackgroundRunnable implements Runnable {
    public final CropAndFilterActivity activity;

    public BlackWhiteBackgroundRunnable(CropAndFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.bwBitmap = ScanActivity.getBWBitmap(activity.originalBitmap);
        // Only the view update is posted to the UI thread; the conversion runs on whichever thread
        // calls run.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.bwView.setBackground(new BitmapDrawable(activity.getResources(), activity.bwBitmap));
            }
        });
    }
}
