package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.renbera.ImageViewer;
import com.renbera.R;

public class OverwriteConfirmListener implements DialogInterface.OnClickListener {
    public final String path;
    public final ImageViewer viewer;

    public OverwriteConfirmListener(ImageViewer v, String p) {
        viewer = v;
        path = p;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Asks for a second confirmation before overwriting path. OK goes to SaveImageClickListener and
        // Back to ImageViewerNoOpClickListener; dismissing the cancelable dialog runs neither.
        AlertDialog.Builder builder = new AlertDialog.Builder(viewer);
        builder.setCancelable(true);
        builder.setTitle(R.string.overwrite_confirmation);
        builder.setMessage(R.string.cant_be_undone);
        builder.setPositiveButton(android.R.string.ok, new SaveImageClickListener(viewer, path));
        builder.setNegativeButton(R.string.back, new ImageViewerNoOpClickListener(viewer));
        builder.show();
    }
}
