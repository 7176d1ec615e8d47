package app.opencv.loader;

import android.content.Context;

import app.ui.CallbackBase;

/**
 * Loads OpenCV's native library, which ships inside the OpenCV jar (org.openpnp:opencv).
 */
public class OpenCvInitializer {
    public static final int INIT_FAILED = 0xff;

    /** Loads the bundled native library; false when it can't be loaded on this machine. */
    public static boolean isInternalAvailable() {
        try {
            nu.pattern.OpenCV.loadLocally();
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /** There is no separate OpenCV manager: tries the bundled library and reports to the callback. */
    public static void initAsync(String version, Context context, CallbackBase callback) {
        callback.onManagerConnected(isInternalAvailable() ? CallbackBase.SUCCESS : INIT_FAILED);
    }
}
