/*
 * Dialog OK handler that closes the prompt and stores the typed text as the viewer's password. It
 * then reloads the PDF so that it opens with that password.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.renbera.PDFViewer;

public class PdfPasswordListener implements DialogInterface.OnClickListener {
    public final PDFViewer viewer;
    public final EditText text;

    public PdfPasswordListener(PDFViewer viewer, EditText text) {
        this.viewer = viewer;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        viewer.password = text.getText().toString();
        viewer.loadPdf();
    }
}
