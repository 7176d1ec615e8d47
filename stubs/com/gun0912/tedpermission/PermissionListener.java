// Stand-in for TedPermission's PermissionListener: onPermissionGranted when all are granted, onPermissionDenied with the denied ones.
package com.gun0912.tedpermission;

import java.util.List;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
