/*
 * On click, opens the viewer's preview dialog for one file.
 */
package app.ui;

import android.view.View;

import com.renbera.ImageViewer;

public class DimensionPreviewListener implements View.OnClickListener {
    public final ImageViewer viewer;
    public final String path;
    public final String name;

    public DimensionPreviewListener(ImageViewer viewer, String path, String name) {
        this.viewer = viewer;
        this.path = path;
        this.name = name;
    }

    @Override
    public void onClick(View v) {
        // Height, width and quality are read from the viewer at click time, so the preview uses
        // the latest custom settings rather than those present at construction.
        ImageViewer.showPreviewDialog(viewer, path, name, viewer.customHeight, viewer.customWidth, viewer.compressQuality);
    }
}
