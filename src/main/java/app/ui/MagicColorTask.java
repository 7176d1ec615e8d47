/*
 * Builds the magic-color version of the activity's original bitmap, stores it on the activity, and
 * then shows it as that preview's background.
 */
package app.ui;

import android.graphics.drawable.BitmapDrawable;

import com.renbera.CropAndFilterActivity;
import com.scanlibrary.ScanActivity;

public class MagicColorTask implements Runnable {
    public final CropAndFilterActivity activity;

    public MagicColorTask(CropAndFilterActivity ac) {
        activity = ac;
    }

    @Override
    public void run() {
        // The filter runs on the calling thread. The bitmap is saved before the post, so the UI
        // runnable reads the finished result.
        activity.magicColorBitmap = ScanActivity.getMagicColorBitmap(activity.originalBitmap);
        // The view update is posted to the UI thread because Android views may only be changed
        // there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.magicColorView.setBackground(new BitmapDrawable(activity.getResources(), activity.magicColorBitmap));
            }
        });
    }
}
