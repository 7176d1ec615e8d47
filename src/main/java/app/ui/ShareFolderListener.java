/*
 * Handles a tap by giving the folder's pages to PdfExporter for a share export, showing the
 * exporter's progress dialog, and then closing the menu dialog.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import app.export.PdfExporter;
import com.renbera.MainActivity;

public class ShareFolderListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;
    public final String folderName;

    public ShareFolderListener(MainActivity activity, String folderName, Dialog dialog) {
        this.activity = activity;
        this.folderName = folderName;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The pages are read from the activity's database in the order getPages returns them.
        PdfExporter.initExport(activity, folderName, activity.database.getPages(folderName), "share");
        PdfExporter.showProgressDialog();
        dialog.dismiss();
    }
}
