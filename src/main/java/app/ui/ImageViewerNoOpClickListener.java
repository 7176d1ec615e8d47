/*
 * Dialog button handler that does nothing, so pressing the button has no effect beyond the
 * dialog's own behaviour.
 */
package app.ui;

import android.content.DialogInterface;

import com.renbera.ImageViewer;

public class ImageViewerNoOpClickListener implements DialogInterface.OnClickListener {

    public ImageViewerNoOpClickListener(ImageViewer viewer) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No operation
    }
}
