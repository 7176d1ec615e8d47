/*
 * Dialog OK handler with no action, so pressing it just closes the dialog.
 */
package app.ui;

import android.content.DialogInterface;

import com.renbera.ImageViewer;

public class NoOpOkListener implements DialogInterface.OnClickListener {
    public NoOpOkListener(ImageViewer v) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
