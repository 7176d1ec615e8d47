/*
 * On click, opens a chat link with a prefilled message that names the app.
 */
package app.ui;

import android.view.View;

import com.renbera.MainActivity;
import com.renbera.R;

public class WhatsAppShareClickListener implements View.OnClickListener{
    public final MainActivity activity;

    public WhatsAppShareClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The fixed message text is encoded with %20 because the string is passed as a URL; the
        // app name is appended as read from resources.
        StringBuilder stringBuilder = new StringBuilder(
                "https://wa.me/+15550100000?text=Hey%20I%20am%20using%20");
        stringBuilder.append(activity.getString(R.string.app_name))
                .append(".%20I%20want%20to%20say%20that%20");
        ScanUtils.openUrl(activity, stringBuilder.toString());
    }
}
