// Stand-in for OpenCV's Android BaseLoaderCallback (its Android part is not served).
package org.opencv.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Callback of the OpenCV start-up (OpenCVLoader). Status 0 is success and
 * needs nothing here; any other status tells the user and closes the screen.
 */
public class BaseLoaderCallback {
    public static final int SUCCESS = 0;

    public final Context context;

    public BaseLoaderCallback(Context context) {
        this.context = context;
    }

    public void onManagerConnected(int status) {
        if (status == SUCCESS) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("OpenCV error")
                .setMessage("OpenCV was not initialised correctly. The screen will be closed.")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                })
                .show();
    }
}
