/*
 * Handles a tap on the automatic dark mode switch. If the switch is now on, it records "auto" on
 * the activity and in preferences, applies the theme and refreshes the switches; if off, it hands
 * over to the activity's manual toggle handling.
 */
package app.ui;

import android.view.View;

import com.renbera.MainActivity;

public final class AutoDarkModeClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public AutoDarkModeClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.autoDarkModeSwitch.isChecked()) {
            activity.darkMode = "auto";
            ScanUtils.prefsEditor.putString("Dark_Mode", "auto").apply();
            ScanUtils.applyDarkMode(activity);
            activity.setupDarkModeSwitches();
        } else {
            activity.onDarkModeToggled();
        }
    }
}
