// Stand-in for OpenCV's Android OpenCVLoader (its Android part is not served): loads the native library that ships inside the OpenCV jar (org.openpnp:opencv).
package org.opencv.android;

import android.content.Context;

public class OpenCVLoader {
    public static final int INIT_FAILED = 0xff;

    /** Loads the bundled native library; false when it can't be loaded on this machine. */
    public static boolean initDebug() {
        try {
            nu.pattern.OpenCV.loadLocally();
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /** There is no separate OpenCV manager: tries the bundled library and reports to the callback. */
    public static void initAsync(String version, Context context, BaseLoaderCallback callback) {
        callback.onManagerConnected(initDebug() ? BaseLoaderCallback.SUCCESS : INIT_FAILED);
    }
}
