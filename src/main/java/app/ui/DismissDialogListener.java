/*
 * Click listener that closes the given bottom sheet and does nothing else.
 */
package app.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.renbera.MainActivity;

public class DismissDialogListener implements View.OnClickListener {

    public final BottomSheetDialog dialog;

    public DismissDialogListener(MainActivity mainActivity, BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

    }
}
