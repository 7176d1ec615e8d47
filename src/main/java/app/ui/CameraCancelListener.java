/*
 * Dismisses the dialog it was built with whenever its view is clicked.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.renbera.CameraView;

public class CameraCancelListener implements View.OnClickListener {

    public final Dialog dialog;

    public CameraCancelListener(CameraView cameraView, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
