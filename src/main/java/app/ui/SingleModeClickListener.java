/*
 * Switches the camera to single capture mode: it records the mode in a shared static field, hides
 * the double-mode layout and closes the choice dialog.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import app.ui.effects.EffectConstants;

import com.renbera.CameraView;

public class SingleModeClickListener implements View.OnClickListener {

    public final CameraView cameraView;
    public final Dialog dialog;

    public SingleModeClickListener(CameraView cameraView, Dialog dialog) {
        this.cameraView = cameraView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        EffectConstants.captureMode = "Single";
        // GONE removes the double-mode layout from the layout entirely, where the double-mode
        // listener makes it VISIBLE.
        cameraView.doubleModeLayout.setVisibility(View.GONE);
        dialog.dismiss();
    }
}
