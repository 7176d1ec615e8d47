/*
 * Confirms deletion of the image open in the viewer. When the viewer was opened from the app, it
 * also removes that image's page rows from the viewer's store. On success it closes the viewer; on
 * failure it shows a toast.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.renbera.ImageViewer;

import app.ui.model.DocumentItem;

import java.io.File;

public class DeleteImageClickListener implements DialogInterface.OnClickListener {

    public final ImageViewer viewer;

    public DeleteImageClickListener(ImageViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The result decides the outcome at the end: finishing the viewer or showing the failure
        // toast.
        boolean deleted = new File(viewer.filePath).delete();
        // The page's row goes only once its file is gone, so a file that stays keeps its row.
        if (viewer.openedFromApp && !new File(viewer.filePath).exists()) {
            for (DocumentItem page : viewer.imageStore.getPages(viewer.folderName)) {
                // Rows are matched by image name, file name plus extension. Every matching row in
                // the folder is deleted, not only the first.
                if (viewer.fileNameWithExt.equals(page.imageName)) viewer.imageStore.deletePage(viewer.folderName, page.pageId);
            }
        }
        if (deleted) {
            viewer.finish();
        } else {
            Toast.makeText(viewer, "Delete Fail", Toast.LENGTH_SHORT).show();
        }
    }
}
