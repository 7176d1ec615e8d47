/*
 * Click handler that passes a captured path and name, plus a captured size, to ImageViewer's
 * static preview dialog.
 */
package app.ui;

import android.view.View;

import com.renbera.ImageViewer;

public class FileSizePreviewListener implements View.OnClickListener {
    public final ImageViewer viewer;
    public final String path;
    public final String name;
    public final int width;
    public final int height;

    public FileSizePreviewListener(ImageViewer viewer, String path, String name, int width, int height) {
        this.viewer = viewer;
        this.path = path;
        this.name = name;
        this.width = width;
        this.height = height;
    }

    /**
     * Width and height are fixed at construction. compressQuality is read from viewer at click
     * time.
     */
    @Override
    public void onClick(View view) {
        // Width goes before height here, the same order as the constructor arguments.
        ImageViewer.showPreviewDialog(viewer, path, name, width, height, viewer.compressQuality);
    }
}
