/*
 * Handles a tap by giving the folder's pages to PdfExporter for a share export. It then opens the
 * exporter's password dialog instead of going straight to progress, and closes the menu dialog.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import app.export.PdfExporter;
import com.renbera.MainActivity;

public class ShareFolderWithPasswordListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;
    public final String folderName;

    public ShareFolderWithPasswordListener(MainActivity activity, String folderName, Dialog dialog) {
        this.activity = activity;
        this.folderName = folderName;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        PdfExporter.initExport(activity, folderName, activity.database.getPages(folderName), "share");
        PdfExporter.showPasswordDialog();
        dialog.dismiss();
    }
}
