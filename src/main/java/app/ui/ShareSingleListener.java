/*
 * Handles a bottom-sheet tap by opening the single-item share dialog on the images screen and then
 * dismissing the sheet.
 */
package app.ui;

import android.view.View;

import com.renbera.ScannedImages;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class ShareSingleListener implements View.OnClickListener {
    public final BottomSheetDialog dialog;
    public final ScannedImages images;

    public ShareSingleListener(ScannedImages images, BottomSheetDialog bottomSheetDialog) {
        this.images = images;
        dialog = bottomSheetDialog;
    }

    @Override
    public void onClick(View view) {
        // The images screen is passed as both the receiver and the first argument, along with
        // "Single" and "share".
        images.showShareDialog(images, "Single", "share");
        dialog.dismiss();
    }
}
