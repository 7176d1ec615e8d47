/*
 * Runnable that invalidates the camera view's overlay, so the overlay is drawn again on a later
 * frame.
 */
package app.ui;

import com.renbera.CameraView;

public class CameraInvalidateRunnable implements Runnable {
    public final CameraView cameraView;

    public CameraInvalidateRunnable(CameraView view) {
        this.cameraView = view;
    }

    @Override
    public void run() {
        cameraView.overlayView.invalidate();
    }
}
