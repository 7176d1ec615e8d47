/*
 * Click handler for a dialog option: it opens the create-folder dialog, passing the document's
 * name, then dismisses the dialog that offered the option.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import app.ui.model.DocumentItem;

import com.renbera.MainActivity;

public class MoveToNewFolderListener implements View.OnClickListener {

    public final MainActivity activity;
    public final DocumentItem document;
    public final Dialog dialog;

    public MoveToNewFolderListener(MainActivity activity, DocumentItem document, Dialog dialog) {
        this.activity = activity;
        this.document = document;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.showCreateFolderDialog(document.name);
        dialog.dismiss();
    }
}
