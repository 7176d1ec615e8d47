/*
 * Saves the picker's current value as the customFileSizePercentage preference when a dialog is
 * dismissed.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.renbera.ImageViewer;

public class CustomFileSizeSaveListener implements DialogInterface.OnDismissListener {
    public final NumberPicker picker;

    public CustomFileSizeSaveListener(ImageViewer viewer, NumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // apply writes in the background, and the shared ScanUtils editor must already exist when
        // the dismiss happens.
        ScanUtils.prefsEditor.putInt("customFileSizePercentage", picker.getValue()).apply();
    }
}
