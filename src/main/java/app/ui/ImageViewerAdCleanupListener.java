/*
 * When its dialog is dismissed, it destroys the viewer's ad view. It does nothing when the viewer
 * holds no ad view.
 */
package app.ui;

import android.content.DialogInterface;

import com.renbera.ImageViewer;

public class ImageViewerAdCleanupListener implements DialogInterface.OnDismissListener {

    public final ImageViewer viewer;

    public ImageViewerAdCleanupListener(ImageViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (viewer.adView != null) {
            viewer.adView.destroy();
        }
    }
}
