/*
 * Builds a high-contrast gray copy of the crop screen's originalBitmap, pixel by pixel, and stores
 * it as bw1Bitmap. Only the final step, setting it as bw1View's background, is posted to the UI
 * thread, as Android requires for view changes. The pixel loop itself can therefore run on a
 * worker thread.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.renbera.CropAndFilterActivity;

public class GrayscaleTask implements Runnable {
    public final CropAndFilterActivity activity;

    public GrayscaleTask(CropAndFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Bitmap bitmap = activity.originalBitmap;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap out = Bitmap.createBitmap(width, height, bitmap.getConfig());
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int pix = bitmap.getPixel(x, y);
                int a = Color.alpha(pix);
                int r = Color.red(pix);
                int g = Color.green(pix);
                int b = Color.blue(pix);
                double avg = r;
                // Weighted gray level; brighter pixels are raised by half (capped at 255), darker ones halved
                int gray = (int) ((0.114 * b) + ((0.587 * g) + (0.2989 * avg)));
                // Worked cases: gray 120 gives 180. Gray 200 would give 300, so level stays 255.
                // Gray 80 gives 40.
                int level = 255;
                if (gray > 100) {
                    int raised = (int) (gray * 1.5);
                    if (raised <= 255) {
                        level = raised;
                    }
                } else {
                    level = (int) (gray * 0.5);
                }
                // Alpha is carried over unchanged, and all three color channels take the single
                // level.
                out.setPixel(x, y, Color.argb(a, level, level, level));
            }
        }
        activity.bw1Bitmap = out;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.bw1View.setBackground(new BitmapDrawable(activity.getResources(), activity.bw1Bitmap));
            }
        });
    }
}
