/*
 * Proceed-button handler for a preview dialog that sends the previewed URI either to cropping or
 * back to the gallery's caller, then closes the dialog.
 */
package app.ui;

import android.app.AlertDialog;
import android.net.Uri;
import android.view.View;

import com.renbera.GalleryView;

public class PreviewProceedListener implements View.OnClickListener {

    public final GalleryView gallery;
    public final String uriString;
    public final AlertDialog dialog;

    public PreviewProceedListener(GalleryView galleryView, String uriString, AlertDialog dialog) {
        this.gallery = galleryView;
        this.uriString = uriString;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // callerSource must be non-null here; any value other than "thisApp" is treated as an
        // external caller.
        if (gallery.callerSource.equals("thisApp")) {
            gallery.startCropActivity(Uri.parse(uriString));
        } else {
            gallery.selectedFilePaths = uriString;
            gallery.returnSelectedFiles();
        }
        dialog.dismiss();
    }
}
