/*
 * Builds a filtered copy of the activity's original bitmap. It keeps the original colour wherever
 * the black-and-white version is not pure white, and leaves white everywhere else. The result is
 * stored on the activity before its view background is set on the UI thread.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.renbera.CropAndFilterActivity;
import com.scanlibrary.ScanActivity;

public class BitmapCompositeRunnable implements Runnable {
    public final CropAndFilterActivity activity;

    public BitmapCompositeRunnable(CropAndFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Bitmap originalBitmap = activity.originalBitmap;
        // Both pixel arrays are read with the original's width and height, so the black-and-white
        // bitmap must have at least those dimensions.
        Bitmap bwBitmap = ScanActivity.getBWBitmap(activity.originalBitmap);
        int width = activity.originalBitmap.getWidth();
        int height = activity.originalBitmap.getHeight();
        int[] pixels = new int[width * height];
        originalBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] bwpixels = new int[width * height];
        bwBitmap.getPixels(bwpixels, 0, width, 0, 0, width, height);
        // For example, a black pixel in the black-and-white version takes the colour at the same
        // index in the original, while a pure white one stays white whatever the original had.
        for (int i = 0; i < bwpixels.length; i++) {
            if (bwpixels[i] != Color.WHITE) /*If the pixel is not white*/ {
                bwpixels[i] = pixels[i];/*We bring the pixel from the coloured bitmap*/
            }
        }
        activity.magicColor1Bitmap = Bitmap.createBitmap(bwpixels, width, height, activity.originalBitmap.getConfig());
        // The background change is posted to the UI thread, which view changes require.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.magicColor1View.setBackground(new BitmapDrawable(activity.getResources(), activity.magicColor1Bitmap));
            }
        });
    }
}
