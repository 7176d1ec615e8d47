/*
 * When the dialog is dismissed, it destroys the image viewer's banner ad to release it.
 */
package app.ui;

import android.content.DialogInterface;

import com.facebook.ads.AdView;
import com.renbera.ImageViewer;

public class DismissAdListener implements DialogInterface.OnDismissListener {
    public final ImageViewer viewer;

    public DismissAdListener(ImageViewer v) {
        viewer = v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AdView adView = viewer.adView;
        // adView stays null when no banner was created, so the destroy call is skipped.
        if (adView != null) {
            adView.destroy();
        }
    }
}
