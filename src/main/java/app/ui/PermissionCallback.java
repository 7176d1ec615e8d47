/*
 * TedPermission result handler for the main screen. On grant it records the granted flag and
 * reloads the document list. On denial it only shows a long toast asking for camera and storage
 * access.
 */
package app.ui;

import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;
import com.renbera.MainActivity;

import java.util.List;

public class PermissionCallback implements PermissionListener {
    public final MainActivity activity;

    public PermissionCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionGranted() {
        activity.permissionsGranted = true;
        activity.reloadDocuments();
    }

    @Override
    public void onPermissionDenied(List<String> permissions) {
        Toast.makeText(activity, "Permission Denied!!\n Please alow Camera and Storage Permission", Toast.LENGTH_LONG).show();
    }
}
