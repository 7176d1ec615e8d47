/*
 * On click, closes the bottom sheet and then ends the main activity.
 */
package app.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.renbera.MainActivity;

public class DismissAndFinishListener implements View.OnClickListener {
    public final MainActivity activity;

    public final BottomSheetDialog dialog;

    public DismissAndFinishListener(MainActivity mainActivity, BottomSheetDialog dialog) {
        this.activity = mainActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before finish so it is not left attached to the window of an
        // activity that is finishing.
        dialog.dismiss();
        activity.finish();

    }
}
