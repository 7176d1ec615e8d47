/*
 * Ends the activity when it receives message code 0; any other code is ignored.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import com.renbera.MainActivity;

public class FinishActivityHandler extends Handler {

    public final MainActivity activity;

    public FinishActivityHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 0) {
            activity.finish();
        }
    }
}
