// Stand-in for TedPermission's TedPermissionActivity: asks the platform for the "permissions" extra and calls the listener pushed on permissionListenerStack.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The caller pushes its listener on permissionListenerStack and starts this activity with the
 * extra "permissions". Permissions already held are not asked again; the rest go to
 * requestPermissions. When the platform answers (onRequestPermissionsResult), the listener on top
 * of the stack is popped and gets onPermissionGranted() if every permission is granted, else
 * onPermissionDenied(the denied ones); then this activity finishes.
 */
public class TedPermissionActivity extends Activity {
    private static final int REQUEST_CODE = 10;
    public static Deque<PermissionListener> permissionListenerStack;

    private String[] permissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = getIntent().getStringArrayExtra("permissions");
        if (permissions == null) permissions = new String[0];
        List<String> needed = new ArrayList<>();
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) needed.add(permission);
        }
        if (needed.isEmpty()) {
            finishWith(needed);
        } else if (savedInstanceState == null) {
            requestPermissions(needed.toArray(new String[0]), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
        if (requestCode != REQUEST_CODE) return;
        List<String> deniedPermissions = new ArrayList<>();
        for (int i = 0; i < asked.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(asked[i]);
            }
        }
        finishWith(deniedPermissions);
    }

    private void finishWith(List<String> deniedPermissions) {
        if (permissionListenerStack != null && !permissionListenerStack.isEmpty()) {
            PermissionListener listener = permissionListenerStack.pop();
            if (deniedPermissions.isEmpty()) listener.onPermissionGranted();
            else listener.onPermissionDenied(deniedPermissions);
            if (permissionListenerStack.isEmpty()) permissionListenerStack = null;
        }
        finish();
        overridePendingTransition(0, 0);
    }
}
