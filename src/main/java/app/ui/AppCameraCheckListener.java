/*
 * Click handler for a checkbox that picks the in-app camera. When the box is checked it saves
 * "custom" as the defaultCamera preference and shows the default-camera dialog. When it is
 * unchecked it opens the in-app camera at once.
 */
package app.ui;

import android.view.View;
import android.widget.CheckBox;

import com.renbera.ScannedImages;

public class AppCameraCheckListener implements View.OnClickListener {
    public final ScannedImages images;
    public final CheckBox checkBox;

    public AppCameraCheckListener(ScannedImages images, CheckBox checkBox) {
        this.images = images;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        if (checkBox.isChecked()) {
            ScanUtils.prefsEditor.putString("defaultCamera", "custom");
            ScanUtils.prefsEditor.apply();
            ScannedImages.showDefaultCameraDialog(images, "custom");
        } else {
            images.openCamera();
        }
    }
}
