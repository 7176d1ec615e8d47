/*
 * Dialog OK handler that password-protects the open PDF. It reads the typed password and makes
 * sure an "Encrypted PDF" folder exists under the app folder. It then writes a protected copy
 * there under the same file name and shows the saved dialog on success.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import app.export.StoragePaths;

import com.renbera.PDFViewer;

import java.io.File;

public class EncryptDialogListener implements DialogInterface.OnClickListener {
    public final PDFViewer viewer;
    public final EditText passwordField;

    public EncryptDialogListener(PDFViewer viewer, EditText passwordField) {
        this.viewer = viewer;
        this.passwordField = passwordField;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        viewer.userPassword = passwordField.getText().toString();
        String pdfDir = StoragePaths.getAppFolder() + "/Encrypted PDF";
        File folder = new File(pdfDir);
        if (!folder.exists()) {
            folder.mkdir();
        }
        String dest = new File(pdfDir, viewer.pdfName).getPath();
        // The owner and user passwords are both set to the same typed text before protectPdf reads
        // them.
        viewer.ownerPassword = viewer.userPassword;
        if (viewer.protectPdf(viewer.pdfPath, dest)) viewer.showSavedDialog(dest);
    }
}
