/*
 * When the dialog it is attached to is dismissed, destroys the Facebook banner held in the
 * viewer's adView field, if one was ever created.
 */
package app.ui;

import android.content.DialogInterface;

import com.renbera.ImageViewer;

public class SaveAsAdDismissListener implements DialogInterface.OnDismissListener {
    public final ImageViewer viewer;

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (viewer.adView != null)
            viewer.adView.destroy();
    }

    public SaveAsAdDismissListener(ImageViewer viewer) {
        this.viewer = viewer;
    }
}
