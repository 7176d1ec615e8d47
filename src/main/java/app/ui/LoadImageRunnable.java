/*
 * Loads the image handed to the crop screen through the EXTRA_STREAM intent extra, or
 * EffectConstants.defaultBitmap when the extra is absent. It then scales the image to page size
 * and makes it both the original and the current bitmap before showing it.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import app.ui.effects.EffectConstants;

import com.renbera.CropAndFilterActivity;

import java.io.IOException;

public class LoadImageRunnable implements Runnable {
    public final CropAndFilterActivity activity;

    public LoadImageRunnable(CropAndFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Uri uri = activity.getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
        if (uri == null) {
            activity.sourceBitmap = EffectConstants.defaultBitmap;
        } else {
            try {
                activity.sourceBitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uri);
            } catch (IOException e) {
                e.printStackTrace();
                // An unreadable image closes the screen, as a cancel does.
                activity.finishWithAnimation();
                return;
            }
        }
        // Scale to a fixed page size of 1240 x 1754
        activity.originalBitmap = activity.scaleToFit(activity.sourceBitmap, (int) (200 * 6.2d), (int) (200 * 8.77d));
        // Both fields now refer to the same Bitmap object. Filters later replace currentBitmap,
        // while originalBitmap stays as the unfiltered base.
        activity.currentBitmap = activity.originalBitmap;
        // Display and the loadImage call are skipped if scaling produced null.
        if (activity.currentBitmap != null) {
            activity.displayImage(activity.currentBitmap);
            CropAndFilterActivity.loadImage(activity, activity.originalBitmap);
        }
    }
}
