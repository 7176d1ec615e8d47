package app.ui;

import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.renbera.GalleryView;

/**
 * Applies a folder checkbox change made inside a dialog.
 */
public class FolderCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final GalleryView gallery;
    public final String folderName;
    public final int itemIndex;
    public final int itemCount;
    public final CheckBox checkBox;
    public final AlertDialog dialog;

    public FolderCheckListener(GalleryView gallery, String folderName, int itemIndex, int itemCount, CheckBox checkBox, AlertDialog dialog) {
        this.gallery = gallery;
        this.folderName = folderName;
        this.itemIndex = itemIndex;
        this.itemCount = itemCount;
        this.checkBox = checkBox;
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean checked) {
        // The selection changes before the item at itemIndex is refreshed; checkBox then takes the
        // same state and the dialog closes.
        if (checked) {
            gallery.onItemSelected(folderName);
        } else {
            gallery.onItemDeselected(folderName);
        }
        gallery.updateItem(itemIndex, itemCount);
        checkBox.setChecked(checked);
        dialog.dismiss();
    }
}
