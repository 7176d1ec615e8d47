/*
 * Bottom-sheet action that exports the page at position, from the current folder's documents, as a
 * single-page PDF with mode "view". It then asks whether to add password protection and closes the
 * sheet.
 */
package app.ui;

import android.view.View;

import app.export.PdfExporter;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.renbera.ScannedImages;

public class PageSaveAsPdfListener implements View.OnClickListener {
    public final ScannedImages images;
    public final int position;
    public final BottomSheetDialog dialog;

    public PageSaveAsPdfListener(ScannedImages images, int position, BottomSheetDialog dialog) {
        this.images = images;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        PdfExporter.exportSinglePage(images, images.folderName, images.documents, position, "view");
        PdfExporter.askPasswordProtection();
        dialog.dismiss();
    }
}
