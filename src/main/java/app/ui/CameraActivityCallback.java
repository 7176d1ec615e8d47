package app.ui;

import android.app.Activity;

import app.ui.CallbackBase;

import com.renbera.CameraView;

/**
 * Status 0 is dropped, and every other status goes to CallbackBase.
 */
public class CameraActivityCallback extends CallbackBase {
    public CameraActivityCallback(CameraView cameraView, Activity activity) {
        super(activity);
    }

    @Override
    public void onStatus(int status) {
        if (status != 0) {
            super.onStatus(status);
        }
    }
}
