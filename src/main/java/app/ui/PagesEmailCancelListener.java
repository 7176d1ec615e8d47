/*
 * Click listener that closes the email dialog without reading its input or sharing anything.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.renbera.ScannedImages;

public class PagesEmailCancelListener implements View.OnClickListener {
    public final Dialog dialog;

    public PagesEmailCancelListener(ScannedImages images, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
