/*
 * Dialog click handler with an empty body, so a click on its button runs no code here.
 */
package app.ui;

import android.content.DialogInterface;

import com.renbera.PDFViewer;

public class NoOpDialogListener implements DialogInterface.OnClickListener {
    public NoOpDialogListener(PDFViewer viewer) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
