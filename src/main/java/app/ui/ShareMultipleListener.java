/*
 * Shares every page image of a folder in one go. It reads the pages from the database, converts
 * each file path to a shareable Uri through ScanUtils.getFileUri, and then sends a multi-item
 * share through the system chooser.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.ui.model.DocumentItem;
import com.renbera.MainActivity;

import java.io.File;
import java.util.ArrayList;

public class ShareMultipleListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;
    public final String folderName;

    public ShareMultipleListener(MainActivity activity, String folderName, Dialog dialog) {
        this.activity = activity;
        this.folderName = folderName;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {


        ArrayList<DocumentItem> files = activity.database.getPages(folderName);
        ArrayList<Uri> uris = new ArrayList<>();

        // Uris are added in the order the database returns them. An empty folder produces an empty
        // list that is still sent.
        for(DocumentItem f: files) {
            File imageFile = new File(f.filePath);
            Uri uri = ScanUtils.getFileUri(activity, imageFile);
            uris.add(uri);
        }

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uris);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, folderName);
        // Grants the receiving app read access to the Uris. Without it, the targets could not open
        // the files.
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A null chooser title lets the system pick the default title.
        activity.startActivity(Intent.createChooser(shareIntent, null));
        dialog.dismiss();

    }
}
