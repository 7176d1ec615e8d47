package app.ui;

import android.app.Dialog;
import android.view.View;

import app.ui.model.DocumentItem;

import com.renbera.MainActivity;

public class ShareClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final DocumentItem helper;
    public final Dialog dialog;

    public ShareClickListener(MainActivity activity, DocumentItem helper, Dialog dialog) {
        this.activity = activity;
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.showCreateFolderDialog(helper.name);
        dialog.dismiss();
    }
}
