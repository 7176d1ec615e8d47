/*
 * On click, closes the viewer's progress dialog and sets the viewer's cancelled flag to true.
 */
package app.ui;

import android.view.View;

import com.renbera.PDFViewer;

public class PdfCancelListener implements View.OnClickListener {
    public final PDFViewer viewer;

    @Override
    public void onClick(View view) {
        viewer.progressDialog.dismiss();
        viewer.cancelled = true;
    }

    public PdfCancelListener(PDFViewer viewer) {
        this.viewer = viewer;
    }
}
