package app.ui;

import android.view.View;

import com.renbera.CameraView;

public class HideCameraViewRunnable implements Runnable {
    public final CameraView cameraView;

    public HideCameraViewRunnable(CameraView view) {
        this.cameraView = view;
    }

    @Override
    public void run() {
        // GONE, unlike INVISIBLE, also frees the view's layout space.
        cameraView.statusView.setVisibility(View.GONE);
    }
}
