/*
 * Dialog button handler with an empty body, so a press runs no code of its own.
 */
package app.ui;

import android.content.DialogInterface;

import com.renbera.ImageViewer;

public class ImageViewerNoOpListener implements DialogInterface.OnClickListener {

    public ImageViewerNoOpListener(ImageViewer imageViewer) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No operation
    }
}
