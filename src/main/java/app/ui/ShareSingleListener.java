package app.ui;

import android.view.View;

import com.renbera.ScannedImages;
import d.k.b.d.h.d_2;

public class ShareSingleListener implements View.OnClickListener {
    public final d_2 dialog;
    public final ScannedImages images;

    public ShareSingleListener(ScannedImages images, d_2 bottomSheetDialog) {
        this.images = images;
        dialog = bottomSheetDialog;
    }

    @Override
    public void onClick(View view) {
        // Opens the share dialog in "Single" mode, then dismisses the bottom sheet that offered
        // it.
        images.showShareDialog(images, "Single", "share");
        dialog.dismiss();
    }
}
