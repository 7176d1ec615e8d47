/*
 * Opens a prefilled mail draft about the app when a view is clicked, with the app name put into
 * both the subject and the body.
 */
package app.ui;

import android.view.View;

import com.renbera.MainActivity;
import com.renbera.R;

public class AboutEmailClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public AboutEmailClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Spaces in the fixed text are written as %20 because the string is used directly as a
        // mailto URI; the app name from resources is appended as it is.
        String uriText =
                new StringBuilder("mailto:contact@mail.example?subject=About%20the%20app%20")
                        .append(activity.getString(R.string.app_name))
                        .append("%20&body=Hey%20I%20am%20using%20")
                        .append(activity.getString(R.string.app_name))
                        .append(". I%20want%20to%20say%20that%20")
                        .toString();
        ScanUtils.openUrl(activity, uriText);
    }
}
