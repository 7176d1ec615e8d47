/*
 * Opens the email prompt for a single page from the bottom sheet, then closes the sheet.
 */
package app.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.renbera.ScannedImages;

public class PageSendMailListener implements View.OnClickListener {
    public final ScannedImages images;
    public final BottomSheetDialog dialog;

    public PageSendMailListener(ScannedImages images, BottomSheetDialog dialog) {
        this.images = images;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        images.showEmailDialog(images, "Single");
        // The sheet is closed only after the email prompt has been requested, so the prompt takes
        // its place on screen.
        dialog.dismiss();
    }
}
