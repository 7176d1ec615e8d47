/*
 * Dialog button handler that opens a camera according to the stored choice and then cancels the
 * dialog. The value "custom" opens the in-app camera, and any other value goes to
 * ScanUtils.openCamera with 1.
 */
package app.ui;

import android.content.DialogInterface;

import com.renbera.ScannedImages;

public class CameraChoiceListener implements DialogInterface.OnClickListener {
    public final ScannedImages images;
    public final String cameraChoice;

    public CameraChoiceListener(ScannedImages images, String cameraChoice) {
        this.images = images;
        this.cameraChoice = cameraChoice;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cameraChoice must not be null, because a switch on a null String throws
        // NullPointerException.
        switch (cameraChoice) {
            case "custom":
                images.openCamera();
                break;
            default:
                ScanUtils.openCamera(images, 1);
                break;
        }
        dialog.cancel();
    }
}
