/*
 * Dialog button handler for the main screen that opens the camera matching the stored choice and
 * then cancels the dialog. The value "custom" starts the in-app camera activity, and anything else
 * goes to ScanUtils.openCamera with 1.
 */
package app.ui;

import android.content.DialogInterface;

import com.renbera.MainActivity;

public class OpenChosenCameraListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final String cameraChoice;

    public OpenChosenCameraListener(MainActivity activity, String cameraChoice) {
        this.activity = activity;
        this.cameraChoice = cameraChoice;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (cameraChoice) {
            case "custom":
                activity.openCameraActivity();
                break;
            default:
                ScanUtils.openCamera(activity, 1);
                break;
        }
        dialog.cancel();
    }
}
