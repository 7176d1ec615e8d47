package app.ui;

import android.view.View;

import com.renbera.ScannedImages;

import java.util.ArrayList;

/**
 * Shares the paths of the document at index as one entry, then dismisses dialog.
 */
public class SingleImageShareListener implements View.OnClickListener {
    public final int index;
    public final ScannedImages images;
    public final d.k.b.d.h.d_2 dialog;

    public SingleImageShareListener(ScannedImages images, int page, d.k.b.d.h.d_2 dialog) {
        this.images = images;
        this.index = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        ArrayList paths = new ArrayList<>();
        paths.clear();
        paths.add(images.documents.get(index).paths);
        // ShareTask is an inner class of ScannedImages, hence images.new.
        images.new ShareTask(paths, null).execute(new String[0]);
        dialog.dismiss();
    }
}
