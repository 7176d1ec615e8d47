/*
 * Switches a password field between masked and plain text as a checkbox changes, keeping the
 * user's cursor or selection in place.
 */
package app.ui;

import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.renbera.ImageViewer;

public class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

    public final EditText passwordField;

    public PasswordVisibilityListener(ImageViewer imageViewer, EditText passwordField) {
        this.passwordField = passwordField;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Log.i("inside checkbox chnge", isChecked + "");
        // The selection is read before the transformation changes, because swapping the
        // transformation method can move the cursor.
        int startIndex = passwordField.getSelectionStart();
        int endIndex;
        if (!isChecked) {
            endIndex = passwordField.getSelectionEnd();
            // Unchecked masks the characters; checked removes the transformation so the plain text
            // shows.
            this.passwordField.setTransformationMethod(new PasswordTransformationMethod());
        } else {
            endIndex = passwordField.getSelectionEnd();
            this.passwordField.setTransformationMethod(null);
        }
        // Restores the selection that was read before the swap.
        passwordField.setSelection(startIndex, endIndex);
    }
}
