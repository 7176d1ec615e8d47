package app.ui;

import android.view.View;

import com.renbera.MainActivity;

public class DismissDialogListener implements View.OnClickListener {

    public final d.k.b.d.h.d_2 dialog;

    /**
     * Only dismisses dialog. The activity argument is not kept.
     */
    public DismissDialogListener(MainActivity mainActivity, d.k.b.d.h.d_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

    }
}
