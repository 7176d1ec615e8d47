/*
 * Dialog item handler that saves the chosen list order under sortBy, reloads the main screen's
 * documents and closes the dialog. Items 0 and 2 store ascending date and name. Items 1 and 3
 * store the EffectConstants descending-date and descending-name values.
 */
package app.ui;

import android.content.DialogInterface;

import app.ui.effects.EffectConstants;

import com.renbera.MainActivity;

public class SortOrderListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public SortOrderListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                ScanUtils.prefsEditor.putString("sortBy", "Ascending date").apply();
                break;
            case 1:
                ScanUtils.prefsEditor.putString("sortBy", EffectConstants.descendingDate).apply();
                break;
            case 2:
                ScanUtils.prefsEditor.putString("sortBy", "Ascending name").apply();
                break;
            case 3:
                ScanUtils.prefsEditor.putString("sortBy", EffectConstants.descendingName).apply();
                break;
            // Any other index returns early, leaving the preferences, the list and the dialog
            // untouched.
            default:
                return;
        }
        // apply updates the in-memory preferences at once, so the reload already sees the new
        // order.
        activity.reloadDocuments();
        dialog.dismiss();
    }
}
