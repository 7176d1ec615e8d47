package app.ui;

import android.app.Activity;

import org.opencv.android.BaseLoaderCallback;

import com.renbera.CameraView;

/**
 * Status 0 (OpenCV loaded) starts the camera, and every other status goes to BaseLoaderCallback.
 */
public class CameraActivityCallback extends BaseLoaderCallback {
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
