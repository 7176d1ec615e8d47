/*
 * Handles a bottom-sheet tap by starting the viewer's PDF-to-images conversion and then dismissing
 * the sheet.
 */
package app.ui;

import android.view.View;

import com.renbera.PDFViewer;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class PdfToImagesListener implements View.OnClickListener {
    public final BottomSheetDialog dialog;
    public final PDFViewer viewer;

    public PdfToImagesListener(PDFViewer v, BottomSheetDialog bottomSheetDialog) {
        viewer = v;
        dialog = bottomSheetDialog;
    }

    @Override
    public void onClick(View view) {
        viewer.pdfToImages();
        dialog.dismiss();
    }
}
