/*
 * Runnable that hides the camera view's status view with GONE, so the view also stops taking up
 * layout space.
 */
package app.ui;

import android.view.View;

import com.renbera.CameraView;

public class HideStatusRunnable implements Runnable {
    public final CameraView cameraView;

    public HideStatusRunnable(CameraView view) {
        this.cameraView = view;
    }

    @Override
    public void run() {
        cameraView.statusView.setVisibility(View.GONE);
    }
}
