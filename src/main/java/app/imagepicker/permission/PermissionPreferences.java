package app.imagepicker.permission;

import android.content.Context;

public final class PermissionPreferences {
    /**
     * Flags live in the private "ImagePicker" preferences, keyed by permission name; apply writes
     * asynchronously.
     */
    public static final void setPermissionAsked(Context context, String str, boolean z) {
        context.getSharedPreferences("ImagePicker", 0).edit().putBoolean(str, z).apply();
    }

    /**
     * Unset keys read as true, so a permission counts as asked until it is cleared.
     */
    public static final boolean wasPermissionAsked(Context context, String str) {
        return context.getSharedPreferences("ImagePicker", 0).getBoolean(str, true);
    }
}
