/*
 * Saves the chosen language to preferences, applies it and recreates the activity so that its
 * screens are rebuilt in that language.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;

public class LanguageChangeClickListener implements DialogInterface.OnClickListener {

    public final Activity activity;
    public final String language;

    public LanguageChangeClickListener(Activity activity, String language) {
        this.activity = activity;
        this.language = language;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The shared preferences and editor must be set up before the editor on the next line is
        // used.
        ScanUtils.initPreferences(activity);
        ScanUtils.prefsEditor.putString("applanguage", language).apply();
        ScanUtils.applyLanguage(activity);
        // Recreating the activity rebuilds its views, so the newly applied language shows.
        activity.recreate();
    }
}
