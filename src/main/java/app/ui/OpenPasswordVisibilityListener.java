/*
 * Show-password toggle for a PDF password field. When checked, it removes the transformation so
 * the text shows plainly; when unchecked, it puts back a PasswordTransformationMethod.
 */
package app.ui;

import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.renbera.PDFViewer;

public class OpenPasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    public final EditText text;

    public OpenPasswordVisibilityListener(PDFViewer viewer, EditText text) {
        this.text = text;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int stloc = text.getSelectionStart();
        int endloc = stloc;
        if (!isChecked) {
            endloc = text.getSelectionEnd();
            text.setTransformationMethod(new PasswordTransformationMethod());
        } else {
            endloc = text.getSelectionEnd();
            text.setTransformationMethod(null);
        }
        // Replacing the transformation method can move the cursor. The selection read before the
        // swap is therefore put back here.
        text.setSelection(stloc, endloc);
    }
}
