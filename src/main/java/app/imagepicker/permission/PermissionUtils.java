/*
 * Wraps Android runtime permission checks so that before API 23 (Marshmallow) every permission
 * counts as granted and requestPermissions does nothing. requestPermission never asks the system
 * itself. It reports its outcome through exactly one PermissionCallback method and uses
 * PermissionPreferences to tell a first request from later ones.
 */
package app.imagepicker.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionUtils {

    public static final boolean hasPermission(Context context, String permission) {
        return isMarshmallowOrLater() ? isGranted(context.checkSelfPermission(permission)) : true;
    }

    /**
     * The checks run in a fixed order: an already granted permission wins, then a rationale if the
     * system wants one, then the stored flag. Because the flag is cleared on the first onRequest,
     * onRequest fires once per permission and later refusals reach onDenied. A null activity
     * throws NullPointerException.
     */
    public static final void requestPermission(Activity activity, String permission, PermissionCallback permissionCallback) {
        if (activity != null) {
            if (!hasPermission(activity, permission)) {
                if (shouldShowRationale(activity, permission)) {
                    permissionCallback.onShowRationale();
                    return;
                } else if (PermissionPreferences.wasPermissionAsked(activity, permission)) {
                    PermissionPreferences.setPermissionAsked(activity, permission, false);
                    permissionCallback.onRequest();
                    return;
                } else {
                    permissionCallback.onDenied();
                    return;
                }
            }
            permissionCallback.onGranted();
            return;
        }
        Intrinsics.checkNotNullParameter(activity, "activity");
        throw null;
    }

    /**
     * Returns false at the first permission not granted; an empty array yields true, and a null
     * one throws NullPointerException.
     */
    public static final boolean hasAllPermissions(Context context, String[] permissions) {
        if (permissions != null) {
            if (isMarshmallowOrLater()) {
                for (String permission : permissions) {
                    if (!isGranted(context.checkSelfPermission(permission))) {
                        return false;
                    }
                }
            }
            return true;
        }
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        throw null;
    }

    public static final boolean isGranted(int result) {
        return result == PackageManager.PERMISSION_GRANTED;
    }

    public static final void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (isMarshmallowOrLater()) {
            activity.requestPermissions(permissions, requestCode);
        }
    }

    public static final boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public static final boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public interface PermissionCallback {
        void onDenied();

        void onGranted();

        void onRequest();

        void onShowRationale();
    }
}
