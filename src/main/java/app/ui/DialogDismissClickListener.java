/*
 * Click handler that closes the dialog given to its constructor, whichever view was clicked.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.renbera.MainActivity;

public class DialogDismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissClickListener(MainActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
