/*
 * Moves every page of a document's folder into the folder chosen by radio button, which
 * RadioSelectListener stores in moveTargetFolder. Each page is inserted as a new row in the target
 * folder. Only if every insert returns a positive row id does it refresh the target group, delete
 * the source folder and reload the list.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import app.ui.database.FolderStore;
import app.ui.model.DocumentItem;
import com.renbera.MainActivity;

import java.util.ArrayList;

public class MoveFoldersListener implements View.OnClickListener {

    public final Dialog dialog;
    public final DocumentItem document;
    public final MainActivity activity;
    public final FolderStore folderStore;

    public MoveFoldersListener(MainActivity activity, FolderStore folderStore, DocumentItem document, Dialog dialog) {
        this.activity = activity;
        this.folderStore = folderStore;
        this.document = document;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // An empty target only shows a toast and leaves the dialog open so the user can choose a
        // folder.
        if (!activity.moveTargetFolder.isEmpty()) {
            boolean successful = false;
            // Pages are looked up by the normalized key, while the deletion below uses the raw
            // document name.
            ArrayList<DocumentItem> documents = folderStore.getPages(FolderStore.normalizeKey(document.name));
            for (int i = 0; i < documents.size(); i++) {
                DocumentItem d = documents.get(i);
                long rowId = folderStore.insertImage(activity.moveTargetFolder, d.filePath, d.imageName, "Insert text here...");
                // A row id of zero or less counts as a failure, and the loop stops at the first
                // one.
                if (rowId <= 0) {
                    successful = false;
                    break;
                }
                successful = true;
            }
            // An empty page list leaves successful false, so nothing is deleted.
            if (successful) {
                Toast.makeText(activity, "Move successfully", Toast.LENGTH_SHORT).show();
                folderStore.updateGroup(activity.moveTargetFolder);
                folderStore.deleteFolder(document.name);
                activity.reloadDocuments();
            }
            // The dialog closes in both the success and failure cases.
            dialog.dismiss();

        } else
            Toast.makeText(activity, "Please select at least one folder", Toast.LENGTH_SHORT).show();
    }
}
