package app.ui;

import android.app.Dialog;
import android.view.View;

import com.renbera.MainActivity;

public class DismissListener implements View.OnClickListener {
    public final Dialog dialog;

    /**
     * Only the dialog is kept; a click just dismisses it.
     */
    public DismissListener(MainActivity m, Dialog d) {
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
