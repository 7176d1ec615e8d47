/*
 * Handles a bottom-sheet menu tap by opening the viewer's compress dialog and then dismissing the
 * sheet, so the sheet does not stay behind the new dialog.
 */
package app.ui;

import android.view.View;

import com.renbera.PDFViewer;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class CompressDialogListener implements View.OnClickListener {
    public final BottomSheetDialog dialog;
    public final PDFViewer viewer;

    public CompressDialogListener(PDFViewer v, BottomSheetDialog bottomSheetDialog) {
        viewer = v;
        dialog = bottomSheetDialog;
    }

    @Override
    public void onClick(View view) {
        viewer.showCompressDialog();
        dialog.dismiss();
    }
}
