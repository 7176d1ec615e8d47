package app.ui;

import android.widget.Toast;

import com.renbera.MainActivity;

import java.util.List;

public class PermissionCallback implements d.l.a.a_2 {
    public final MainActivity activity;

    public PermissionCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Sets permissionsGranted first, then reloads the document list.
     */
    @Override
    public void a() {
        activity.permissionsGranted = true;
        activity.reloadDocuments();
    }

    /**
     * Only shows a toast. permissionsGranted is left as it was, and the permission list is not
     * read.
     */
    @Override
    public void b(List<String> permissions) {
        Toast.makeText(activity, "Permission Denied!!\n Please alow Camera and Storage Permission", Toast.LENGTH_LONG).show();
    }
}
