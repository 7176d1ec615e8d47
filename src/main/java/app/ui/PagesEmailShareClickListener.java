/*
 * Reads the entered address and stores it in both ScannedImages and PdfExporter. If the address is
 * valid, it opens the share dialog in mail mode.
 */
package app.ui;

import android.app.Dialog;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.export.PdfExporter;

import com.renbera.ScannedImages;

public class PagesEmailShareClickListener implements View.OnClickListener {
    public final ScannedImages images;
    public final EditText emailField;
    public final Dialog dialog;
    public final String type;

    public PagesEmailShareClickListener(ScannedImages images, EditText emailField, Dialog dialog, String type) {
        this.images = images;
        this.emailField = emailField;
        this.dialog = dialog;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        // Spaces around the entry are trimmed before the address is checked and stored.
        images.emailAddress = emailField.getText().toString().trim();
        // The PDF branches send PdfExporter.emailAddress, so it takes the same address.
        PdfExporter.emailAddress = images.emailAddress;
        // An empty entry skips validation and sharing, and only closes the dialog.
        if (!images.emailAddress.equals("")) {
            if (Patterns.EMAIL_ADDRESS.matcher(images.emailAddress).matches()) {
                images.showShareDialog(images, type, "share_via_mail");
            } else {
                Toast.makeText(images.getApplicationContext(), "Invalid email address", Toast.LENGTH_SHORT).show();
                // Returning here keeps the dialog open so the address can be corrected.
                return;
            }
        }
        dialog.dismiss();
    }
}
