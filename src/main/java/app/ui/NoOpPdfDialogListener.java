/*
 * Dialog button listener with an empty click handler, so pressing the button only closes the
 * dialog.
 */
package app.ui;

import android.content.DialogInterface;

import com.renbera.PDFViewer;

public class NoOpPdfDialogListener implements DialogInterface.OnClickListener {
    public NoOpPdfDialogListener(PDFViewer viewer) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
