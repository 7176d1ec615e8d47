/*
 * Click handler for the checkbox that picks the system camera. When checked, it saves "system" as
 * defaultCamera and shows the default-camera dialog. When unchecked, it opens the camera through
 * ScanUtils.openCamera with 1.
 */
package app.ui;

import android.view.View;
import android.widget.CheckBox;

import com.renbera.ScannedImages;

public class SystemCameraCheckListener implements View.OnClickListener {
    public final ScannedImages images;
    public final CheckBox checkBox;

    public SystemCameraCheckListener(ScannedImages images, CheckBox checkBox) {
        this.images = images;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        if (checkBox.isChecked()) {
            ScanUtils.prefsEditor.putString("defaultCamera", "system");
            ScanUtils.prefsEditor.apply();
            ScannedImages.showDefaultCameraDialog(images, "system");
        } else {
            ScanUtils.openCamera(images, 1);
        }
    }
}
