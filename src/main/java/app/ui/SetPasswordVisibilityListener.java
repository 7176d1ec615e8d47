/*
 * Switches a password field between masked and shown text, masking it when unchecked and showing
 * it when checked, and keeps the selection.
 */
package app.ui;

import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.renbera.PDFViewer;

public class SetPasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    public final EditText editText;

    public SetPasswordVisibilityListener(PDFViewer viewer, EditText edit) {
        this.editText = edit;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Log.i("inside checkbox chnge", isChecked + "");
        // The selection is read before the transformation changes, because changing it can reset
        // the cursor; the selection is restored afterwards.
        int cursorPosition = editText.getSelectionStart();
        int cursor;
        if (!isChecked) {
            cursor = editText.getSelectionEnd();
            editText.setTransformationMethod(new PasswordTransformationMethod());
        } else {
            cursor = editText.getSelectionEnd();
            editText.setTransformationMethod(null);
        }
        // For example, a cursor at 4 with no selection is restored as setSelection(4, 4).
        editText.setSelection(cursorPosition, cursor);
    }

}
