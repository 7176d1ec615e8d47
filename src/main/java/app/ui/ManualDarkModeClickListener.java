/*
 * Click handler that passes every tap straight to the activity's dark mode toggle, without reading
 * the view.
 */
package app.ui;

import android.view.View;

import com.renbera.MainActivity;

public final class ManualDarkModeClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public ManualDarkModeClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onDarkModeToggled();
    }
}
