package app.ui;

import android.app.Activity;

import app.ui.CallbackBase;

import com.renbera.CropAndFilterActivity;

public class OpenCvLoaderCallback extends CallbackBase {
    public OpenCvLoaderCallback(CropAndFilterActivity activity, Activity context) {
        super(context);
    }

    @Override
    public void onManagerConnected(int which) {
        // Result 0 is swallowed here, and every other value goes to the base handling.
        if (which != 0) {
            super.onManagerConnected(which);
        }
    }
}
