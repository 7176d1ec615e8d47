/*
 * Copies an edited image over the viewer's current file, reports success and then moves on to the
 * resize dialog.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.renbera.ImageViewer;
import com.renbera.R;

import java.io.File;

public class SaveImageClickListener implements DialogInterface.OnClickListener {

    public final ImageViewer viewer;
    public final String imagePath;

    public SaveImageClickListener(ImageViewer viewer, String imagePath) {
        this.viewer = viewer;
        this.imagePath = imagePath;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This replaces the viewer's own file with the copy. The toast that follows does not
        // depend on what the copy returns.
        ScanUtils.copyFile(new File(imagePath), new File(viewer.filePath));
        Toast.makeText(viewer, viewer.getString(R.string.File_saved_Successfully), Toast.LENGTH_SHORT).show();
        viewer.showResizeDialog();
    }
}
