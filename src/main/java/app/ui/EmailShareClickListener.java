/*
 * Handles the send button of a share-by-email dialog. It validates the typed address against the
 * platform email pattern and, if the address is valid, starts a PDF export of the folder's pages
 * addressed to it.
 */
package app.ui;

import android.app.Dialog;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.export.PdfExporter;

import com.renbera.MainActivity;

public class EmailShareClickListener implements View.OnClickListener {

    public final Dialog dialog;
    public final MainActivity activity;
    public final EditText emailField;
    public final String folderName;

    public EmailShareClickListener(MainActivity activity, EditText emailField, Dialog dialog, String folderName) {
        this.activity = activity;
        this.emailField = emailField;
        this.dialog = dialog;
        this.folderName = folderName;
    }

    @Override
    public void onClick(View v) {
        // An empty field skips the export entirely and just closes the dialog. Text made only of
        // spaces passes this check and then fails validation after trimming.
        if (!emailField.getText().toString().equals("")) {
            String trimmedEmail = emailField.getText().toString().trim();
            boolean validEmail = Patterns.EMAIL_ADDRESS.matcher(trimmedEmail).matches();
            if (!validEmail) {
                Toast.makeText(activity.getApplicationContext(), "Invalid email address", Toast.LENGTH_SHORT).show();
                // Returning here leaves the dialog open so the address can be corrected.
                return;
            } else {
                // The export is set up for sharing by mail with every page of the folder. The
                // trimmed address is then put on the exporter's static field before the progress
                // dialog appears.
                PdfExporter.initExport(activity, folderName, activity.database.getPages(folderName), "share_via_mail");
                PdfExporter.emailAddress = trimmedEmail;
                PdfExporter.showProgressDialog();
            }
        }
        dialog.dismiss();
    }
}
