/*
 * Keeps one boolean per permission string in the private preferences file ImagePicker. A
 * permission with nothing stored reads as true, and requestPermission clears the flag after its
 * first onRequest.
 */
package app.imagepicker.permission;

import android.content.Context;

public final class PermissionPreferences {
    public static final void setPermissionAsked(Context context, String permission, boolean asked) {
        context.getSharedPreferences("ImagePicker", Context.MODE_PRIVATE).edit().putBoolean(permission, asked).apply();
    }

    public static final boolean wasPermissionAsked(Context context, String permission) {
        return context.getSharedPreferences("ImagePicker", Context.MODE_PRIVATE).getBoolean(permission, true);
    }
}
