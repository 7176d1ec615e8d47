/*
 * Dialog button handler that overwrites the saved defaultCamera preference, applies the change and
 * cancels the dialog. The screen passed to the constructor is not kept.
 */
package app.ui;

import android.content.DialogInterface;

import com.renbera.ScannedImages;

public class ClearCameraListener implements DialogInterface.OnClickListener {
    public ClearCameraListener(ScannedImages images) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ScanUtils.prefsEditor.putString("defaultCamera", "");
        ScanUtils.prefsEditor.apply();
        dialog.cancel();
    }
}
