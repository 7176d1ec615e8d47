/*
 * Dialog button handler for the main screen that overwrites the saved defaultCamera preference,
 * applies the change and cancels the dialog. The activity argument is not kept.
 */
package app.ui;

import android.content.DialogInterface;

import com.renbera.MainActivity;

public class ResetCameraListener implements DialogInterface.OnClickListener {
    public ResetCameraListener(MainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ScanUtils.prefsEditor.putString("defaultCamera", "");
        ScanUtils.prefsEditor.apply();
        dialog.cancel();
    }
}
