package app.imagepicker.permission;

import android.util.Log;

import g.j.b.e_2;
import g.j.b.f_2;

public final class ImagePickerLog {
    public static ImagePickerLog instance;

    public ImagePickerLog(e_2 marker) {
    }

    /**
     * Logs at error level under tag "ImagePicker". A null message is never logged, and the method
     * ends in a throw.
     */
    public final void logError(String str) {
        if (str != null) {
            Log.e("ImagePicker", str);
            return;
        }
        f_2.e("message");
        throw null;
    }

    /**
     * Same null rule as logError, at debug level.
     */
    public final void logDebug(String message) {
        if (message != null) {
            Log.d("ImagePicker", message);
            return;
        }
        f_2.e("message");
        throw null;
    }
}
