package app.ui;

import android.graphics.drawable.BitmapDrawable;

import com.renbera.CropAndFilterActivity;
import com.scanlibrary.ScanActivity;

public class GrayscaleTask2 implements Runnable {
    public final CropAndFilterActivity activity;

    public GrayscaleTask2(CropAndFilterActivity ac) {
        activity = ac;
    }

    @Override
    public void run() {
        // Converts on the calling thread, then updates the preview on the UI thread, where view
        // changes must happen.
        activity.grayBitmap = ScanActivity.getGrayBitmap(activity.originalBitmap);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.grayView.setBackground(new BitmapDrawable(activity.getResources(), activity.grayBitmap));
            }
        });
    }
}
