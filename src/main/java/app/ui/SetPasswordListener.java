/*
 * Handles a bottom-sheet tap by opening the viewer's password dialog and then dismissing the
 * sheet.
 */
package app.ui;

import android.view.View;

import com.renbera.PDFViewer;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class SetPasswordListener implements View.OnClickListener {
    public final BottomSheetDialog dialog;
    public final PDFViewer viewer;

    public SetPasswordListener(PDFViewer v, BottomSheetDialog bottomSheetDialog) {
        viewer = v;
        dialog = bottomSheetDialog;
    }

    @Override
    public void onClick(View view) {
        viewer.showPasswordDialog();
        dialog.dismiss();
    }
}
