/*
 * Closes the dialog it was built with when the view is clicked. The activity argument is not
 * stored.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.renbera.MainActivity;

public class DismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissListener(MainActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
