/*
 * Saves the tapped theme and its row position to shared preferences. It then restarts the Theme
 * activity with its own intent so the new theme is used.
 */
package app.gallery;

import android.content.Intent;
import android.view.View;

import com.renbera.Theme;

import app.ui.ScanUtils;

public class ThemeClickListener implements View.OnClickListener {
    public final ThemeAdapter host;
    public final int position;

    public ThemeClickListener(ThemeAdapter host, int position) {
        this.host = host;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ThemeAdapter.ThemeSelectionListener listener = host.listener;
        // Column 0 of the tapped row is the style id passed to setTheme; the adapter's listener
        // must be the Theme activity.
        int themeStyle = ((Theme) listener).themeColors[position][0];

        ScanUtils.prefsEditor.putInt("theme", themeStyle).apply();
        // Each apply queues its own write, and both are issued before the restart.
        ScanUtils.prefsEditor.putInt("theme_position", position).apply();

        Theme activity = (Theme) listener;
        activity.setTheme(themeStyle);
        Intent intent = activity.getIntent();
        // Together with the zero transition, the activity is recreated without visible animation
        // so the new theme applies to all its views.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.finish();
        activity.overridePendingTransition(0, 0);
        // The same intent is reused, so its extras carry over to the new instance.
        activity.startActivity(intent);
    }
}
