/*
 * Closes the screen from a dialog button: it cancels the dialog first and then finishes the PDF
 * viewer activity.
 */
package app.ui;

import android.content.DialogInterface;

import com.renbera.PDFViewer;

public class CancelExitListener implements DialogInterface.OnClickListener {
    public final PDFViewer viewer;

    public CancelExitListener(PDFViewer v) {
        viewer = v;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        viewer.finish();
    }
}
