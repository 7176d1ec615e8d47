package app.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.renbera.ScannedImages;

import java.util.ArrayList;

/**
 * Saves the page at index to the device gallery, then dismisses dialog.
 */
public class PageSaveToGalleryListener implements View.OnClickListener {
    public final int index;
    public final ScannedImages images;
    public final BottomSheetDialog dialog;

    public PageSaveToGalleryListener(ScannedImages images, int page, BottomSheetDialog dialog) {
        this.images = images;
        this.index = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(images.documents.get(index).filePath);
        // SaveImagesTask is an inner class of ScannedImages, hence images.new.
        images.new SaveImagesTask(paths).execute(new String[0]);
        dialog.dismiss();
    }
}
