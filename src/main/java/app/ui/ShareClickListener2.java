package app.ui;

import android.view.View;

import app.export.PdfExporter;

import com.renbera.ScannedImages;

public class ShareClickListener2 implements View.OnClickListener {
    public final ScannedImages images;
    public final int position;
    public final d.k.b.d.h.d_2 dialog;

    public ShareClickListener2(ScannedImages images, int position, d.k.b.d.h.d_2 dialog) {
        this.images = images;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Exports only the page at position in "view" mode, then calls askPasswordProtection. The
        // dialog is dismissed after both return.
        PdfExporter.exportSinglePage(images, images.folderName, images.documents, position, "view");
        PdfExporter.askPasswordProtection();
        dialog.dismiss();
    }
}
