/*
 * Switches the camera to double capture mode: it records the mode in a shared static field, shows
 * the double-mode layout and closes the choice dialog.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import app.ui.effects.EffectConstants;

import com.renbera.CameraView;

public class DoubleModeClickListener implements View.OnClickListener {

    public final CameraView cameraView;
    public final Dialog dialog;

    public DoubleModeClickListener(CameraView cameraView, Dialog dialog) {
        this.cameraView = cameraView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // This static field is shared with the single-mode listener, which sets it to "Single".
        EffectConstants.captureMode = "Double";
        cameraView.doubleModeLayout.setVisibility(View.VISIBLE);
        dialog.dismiss();
    }
}
