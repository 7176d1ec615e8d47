package app.ui;

import android.app.Activity;

import app.ui.CallbackBase;

import com.renbera.CameraView;

/**
 * Status 0 (OpenCV loaded) starts the camera, and every other status goes to CallbackBase.
 */
public class CameraActivityCallback extends CallbackBase {
    public final CameraView cameraView;

    public CameraActivityCallback(CameraView cameraView, Activity activity) {
        super(activity);
        this.cameraView = cameraView;
    }

    @Override
    public void onManagerConnected(int status) {
        if (status != SUCCESS) {
            super.onManagerConnected(status);
        } else {
            cameraView.startCamera();
        }
    }
}
