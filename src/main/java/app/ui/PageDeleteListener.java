/*
 * Opens the delete prompt for a single page from the bottom sheet, then closes the sheet.
 */
package app.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.renbera.ScannedImages;

public class PageDeleteListener implements View.OnClickListener {
    public final ScannedImages images;
    public final BottomSheetDialog dialog;

    public PageDeleteListener(ScannedImages images, BottomSheetDialog dialog) {
        this.images = images;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        images.showDeleteDialog(images, "Single");
        // The sheet is closed only after the delete prompt has been requested, so the prompt takes
        // its place on screen.
        dialog.dismiss();
    }
}
