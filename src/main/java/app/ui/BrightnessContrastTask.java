/*
 * The pixel work runs on whatever thread calls run. Only the background change is posted through
 * runOnUiThread, because views must be changed on the UI thread.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.renbera.CropAndFilterActivity;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

/**
 * Builds a brighter, higher-contrast copy of originalBitmap (each channel * 1.3 + 20, capped at
 * 255), stores it in magicColor2Bitmap, then shows it in magicColor2View.
 */
public class BrightnessContrastTask implements Runnable {
    public final CropAndFilterActivity activity;

    public BrightnessContrastTask(CropAndFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The ARGB_8888 copy gives bitmapToMat a 32-bit RGBA layout and leaves originalBitmap
        // untouched.
        Bitmap original = activity.originalBitmap.copy(Bitmap.Config.ARGB_8888, false);
        Mat mat = new Mat();
        Utils.bitmapToMat(original, mat);
        // rtype -1 keeps the Mat's 8-bit type, so results saturate: a channel of 200 becomes 200 *
        // 1.3 + 20 = 280, stored as 255.
        mat.convertTo(mat, -1, 1.3, 20);
        Bitmap out = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(mat, out);
        activity.magicColor2Bitmap = out;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reads magicColor2Bitmap when the posted run executes, not the local out.
                activity.magicColor2View.setBackground(new BitmapDrawable(activity.getResources(), activity.magicColor2Bitmap));
            }
        });
    }
}
