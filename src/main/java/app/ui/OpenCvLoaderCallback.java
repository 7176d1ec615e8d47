/*
 * OpenCV loader callback for the crop screen that ignores SUCCESS and passes every other status to
 * the base class's default handling.
 */
package app.ui;

import android.app.Activity;

import org.opencv.android.BaseLoaderCallback;

import com.renbera.CropAndFilterActivity;

public class OpenCvLoaderCallback extends BaseLoaderCallback {
    public OpenCvLoaderCallback(CropAndFilterActivity activity, Activity context) {
        super(context);
    }

    @Override
    public void onManagerConnected(int which) {
        if (which != SUCCESS) {
            super.onManagerConnected(which);
        }
    }
}
