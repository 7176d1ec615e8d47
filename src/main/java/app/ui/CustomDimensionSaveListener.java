/*
 * Dismiss handler that saves the picker's value as customDimensionPercentage. The chosen
 * percentage is stored however the dialog is closed.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.renbera.ImageViewer;

public class CustomDimensionSaveListener implements DialogInterface.OnDismissListener {
    public final NumberPicker picker;

    public CustomDimensionSaveListener(ImageViewer viewer, NumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ScanUtils.prefsEditor.putInt("customDimensionPercentage", picker.getValue()).apply();
    }
}
