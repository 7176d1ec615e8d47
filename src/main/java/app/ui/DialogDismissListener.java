/*
 * Dismisses the dialog it was built with whenever its view is clicked.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.renbera.MainActivity;

public class DialogDismissListener implements View.OnClickListener {

    public final Dialog dialog;

    public DialogDismissListener(MainActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
