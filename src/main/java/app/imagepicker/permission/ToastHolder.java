/*
 * Holds one shared static Toast slot and a companion instance whose constructor ignores its marker
 * argument.
 */
package app.imagepicker.permission;

import android.widget.Toast;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ToastHolder {
    public static Toast toast;
    public static final ToastHolderCompanion companion = new ToastHolderCompanion(null);

    public final static class ToastHolderCompanion {
        public ToastHolderCompanion(DefaultConstructorMarker marker) {
        }
    }
}
