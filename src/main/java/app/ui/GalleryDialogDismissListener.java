/*
 * Dismisses the gallery's alert dialog whenever its view is clicked.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.renbera.GalleryView;

public class GalleryDialogDismissListener implements View.OnClickListener {

    public final AlertDialog dialog;

    public GalleryDialogDismissListener(GalleryView galleryView, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
