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
        ThemeAdapter.ThemeClickListener listener = host.listener;
        // The first value of the theme's row is stored as "theme" and passed to setTheme.
        int themeClick = ((Theme) listener).themeColors[position][0];

        ScanUtils.prefsEditor.putInt("theme", themeClick).apply();
        ScanUtils.prefsEditor.putInt("theme_position", position).apply();

        Theme activity = (Theme) listener;
        activity.setTheme(themeClick);
        Intent intent = activity.getIntent();
        // 65536 is FLAG_ACTIVITY_NO_ANIMATION. Together with the zero transition, the activity is
        // recreated without visible animation so the new theme applies to all its views.
        intent.addFlags(65536);
        activity.finish();
        activity.overridePendingTransition(0, 0);
        activity.startActivity(intent);
    }
}
