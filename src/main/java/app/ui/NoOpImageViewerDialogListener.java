/*
 * Dialog button listener whose click does nothing, so the dialog only closes by its default
 * behaviour.
 */
package app.ui;

import android.content.DialogInterface;

import com.renbera.ImageViewer;

public class NoOpImageViewerDialogListener implements DialogInterface.OnClickListener {
    public NoOpImageViewerDialogListener(ImageViewer viewer) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) { }
}
