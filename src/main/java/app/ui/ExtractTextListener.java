package app.ui;

import android.view.View;

import com.renbera.PDFViewer;
import d.k.b.d.h.d_2;

public class ExtractTextListener implements View.OnClickListener {
    public final d_2 dialog;
    public final PDFViewer viewer;

    public ExtractTextListener(PDFViewer v, d_2 bottomSheetDialog) {
        viewer = v;
        dialog = bottomSheetDialog;
    }

    @Override
    public void onClick(View view) {
        // Shows the password dialog first, then dismisses the bottom sheet that offered it.
        viewer.showPasswordDialog();
        dialog.dismiss();
    }
}
