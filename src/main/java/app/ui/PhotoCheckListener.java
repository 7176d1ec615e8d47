package app.ui;

import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.renbera.GalleryView;

/**
 * Applies a photo checkbox change made inside the preview dialog.
 */
public class PhotoCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final GalleryView gallery;
    public final String imageUri;
    public final int folderIndex;
    public final int photoIndex;
    public final CheckBox checkBox;
    public final AlertDialog dialog;

    public PhotoCheckListener(GalleryView gallery, String imageUri, int folderIndex, int photoIndex, CheckBox checkBox, AlertDialog dialog) {
        this.gallery = gallery;
        this.imageUri = imageUri;
        this.folderIndex = folderIndex;
        this.photoIndex = photoIndex;
        this.checkBox = checkBox;
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean checked) {
        // The selection changes before the photo is refreshed; checkBox then takes the
        // same state and the dialog closes.
        if (checked) {
            gallery.onItemSelected(imageUri);
        } else {
            gallery.onItemDeselected(imageUri);
        }
        gallery.updateItem(folderIndex, photoIndex);
        checkBox.setChecked(checked);
        dialog.dismiss();
    }
}
