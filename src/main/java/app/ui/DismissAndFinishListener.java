package app.ui;

import android.view.View;

import com.renbera.MainActivity;

public class DismissAndFinishListener implements View.OnClickListener {
    public final MainActivity activity;

    public final d.k.b.d.h.d_2 dialog;

    public DismissAndFinishListener(MainActivity mainActivity, d.k.b.d.h.d_2 dialog) {
        this.activity = mainActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismisses first so the dialog does not outlive the finishing activity's window.
        dialog.dismiss();
        activity.finish();

    }
}
