/*
 * Handles the quality dialog's button: it stores the picked quality and then moves the viewer on
 * to its resize dialog.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.renbera.ImageViewer;

public class CompressQualityListener implements DialogInterface.OnClickListener {
    public final NumberPicker picker;
    public final ImageViewer viewer;

    public CompressQualityListener(ImageViewer v, NumberPicker p) {
        viewer = v;
        picker = p;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // apply() writes the preference asynchronously. The value is stored before the resize step
        // opens, so that step can read it.
        ScanUtils.prefsEditor.putInt("compressquality", picker.getValue()).apply();
        viewer.showResizeDialog();
    }
}
