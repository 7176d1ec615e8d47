/*
 * Destroys the viewer's ad view when a dialog is dismissed, so the ad is released together with
 * the dialog.
 */
package app.ui;

import android.content.DialogInterface;

import com.facebook.ads.AdView;
import com.renbera.ImageViewer;

public class AdDismissListener implements DialogInterface.OnDismissListener {
    public final ImageViewer viewer;

    public AdDismissListener(ImageViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        AdView adView = viewer.adView;
        // The field can be null, so destroy is called only on an existing ad view.
        if (adView != null)
            adView.destroy();
    }
}
