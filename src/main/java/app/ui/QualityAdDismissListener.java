/*
 * Dismiss handler that destroys the viewer's ad view, if one was created, when its dialog closes.
 */
package app.ui;

import android.content.DialogInterface;

import com.renbera.ImageViewer;

public class QualityAdDismissListener implements DialogInterface.OnDismissListener {
    public final ImageViewer viewer;

    public QualityAdDismissListener(ImageViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (viewer.adView != null) {
            viewer.adView.destroy();
        }
    }
}
