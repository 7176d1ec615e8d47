/*
 * Reports a saved picture to the camera view by turning its path into a URI string.
 */
package app.ui;

import com.renbera.CameraView;

import java.io.File;

public class ImageSavedRunnable implements Runnable {
    public final CameraView.CameraResultHandler callback;
    public final String path;

    public ImageSavedRunnable(CameraView.CameraResultHandler callback, String path) {
        this.callback = callback;
        this.path = path;
    }

    @Override
    public void run() {
        File pictureFile = new File(path);
        // The URI comes from ScanUtils.getFileUri for the file at path, and onImageSaved receives
        // its string form.
        callback.cameraView.onImageSaved(ScanUtils.getFileUri(callback.cameraView, pictureFile).toString());
    }
}
