/*
 * Writes messages to the Android log under the tag ImagePicker at error or debug level, and
 * rejects null messages with an exception instead of logging them.
 */
package app.imagepicker.permission;

import android.util.Log;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ImagePickerLog {
    public static ImagePickerLog instance;

    public ImagePickerLog(DefaultConstructorMarker marker) {
    }

    public final void logError(String message) {
        if (message != null) {
            Log.e("ImagePicker", message);
            return;
        }
        // checkNotNullParameter throws NullPointerException naming the parameter, so the throw
        // below it is never reached.
        Intrinsics.checkNotNullParameter(message, "message");
        throw null;
    }

    public final void logDebug(String message) {
        if (message != null) {
            Log.d("ImagePicker", message);
            return;
        }
        Intrinsics.checkNotNullParameter(message, "message");
        throw null;
    }
}
