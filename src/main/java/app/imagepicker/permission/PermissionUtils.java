package app.imagepicker.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionUtils {

    /**
     * Before API 23 permissions are granted at install, so this always returns true there.
     */
    public static final boolean hasPermission(Context context, String str) {
        return isMarshmallowOrLater() ? isGranted(context.checkSelfPermission(str)) : true;
    }

    /**
     * A null activity gets no callback and ends in a throw. Rationale is checked first, then the
     * stored flag. Because the flag defaults to true, the first refusal without a rationale gets
     * onRequest and clears the flag; later ones get onDenied.
     */
    public static final void requestPermission(Activity activity, String str, PermissionCallback permissionCallback) {
        if (activity != null) {
            if (!hasPermission(activity, str)) {
                if (shouldShowRationale(activity, str)) {
                    permissionCallback.onShowRationale();
                    return;
                } else if (PermissionPreferences.wasPermissionAsked(activity, str)) {
                    PermissionPreferences.setPermissionAsked(activity, str, false);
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
     * A null array throws and an empty array returns true. Below API 23 any array returns true.
     */
    public static final boolean hasAllPermissions(Context context, String[] strArr) {
        if (strArr != null) {
            if (isMarshmallowOrLater()) {
                for (String str : strArr) {
                    if (!isGranted(context.checkSelfPermission(str))) {
                        return false;
                    }
                }
            }
            return true;
        }
        Intrinsics.checkNotNullParameter(strArr, "permissions");
        throw null;
    }

    /**
     * 0 is PackageManager.PERMISSION_GRANTED.
     */
    public static final boolean isGranted(int i) {
        return i == 0;
    }

    /**
     * Below API 23 nothing is requested, so no result callback arrives.
     */
    public static final void requestPermissions(Activity activity, String[] strArr, int i) {
        if (isMarshmallowOrLater()) {
            activity.requestPermissions(strArr, i);
        }
    }

    public static final boolean shouldShowRationale(Activity activity, String str) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, str);
    }

    public static final boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= 23;
    }

    /**
     * A call to requestPermission with a non-null activity triggers exactly one of these.
     */
    public interface PermissionCallback {
        void onDenied();

        void onGranted();

        void onRequest();

        void onShowRationale();
    }
}
