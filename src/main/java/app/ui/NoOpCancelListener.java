/*
 * Dialog button handler that does nothing, so the button only closes the dialog.
 */
package app.ui;

import android.content.DialogInterface;

import com.renbera.ImageViewer;

public class NoOpCancelListener implements DialogInterface.OnClickListener {
    public NoOpCancelListener(ImageViewer v) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
