package app.ui;

import android.app.AlertDialog;
import android.net.Uri;
import android.view.View;

import com.renbera.GalleryView;

public class GalleryItemClickListener implements View.OnClickListener {

    public final GalleryView gallery;
    public final String uriString;
    public final AlertDialog dialog;

    public GalleryItemClickListener(GalleryView galleryView, String uriString, AlertDialog dialog) {
        this.gallery = galleryView;
        this.uriString = uriString;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (gallery.openWith.equals("thisApp")) {
            gallery.openUri(Uri.parse(uriString));
        } else {
            gallery.selectedPath = uriString;
            gallery.refresh();
        }
        dialog.dismiss();
    }
}
