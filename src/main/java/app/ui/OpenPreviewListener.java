package app.ui;

import android.view.View;

import com.renbera.PDFViewer;
import d.k.b.d.h.d_2;

public class OpenPreviewListener implements View.OnClickListener {
    public final d_2 dialog;
    public final PDFViewer viewer;

    public OpenPreviewListener(PDFViewer v, d_2 bottomSheetDialog) {
        viewer = v;
        dialog = bottomSheetDialog;
    }

    @Override
    public void onClick(View view) {
        // Renders the PDF to images, then closes the bottom sheet that offered the action.
        viewer.pdfToImages();
        dialog.dismiss();
    }
}
