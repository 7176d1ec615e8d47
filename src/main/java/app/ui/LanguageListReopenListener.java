/*
 * Dialog button handler that ignores which button was pressed and opens the language dialog again
 * for the stored activity.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;

public class LanguageListReopenListener implements DialogInterface.OnClickListener {

    public final Activity activity;

    public LanguageListReopenListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ScanUtils.showLanguageDialog(activity);
    }
}
