/*
 * Handler that turns a message whose what is 0 into a back press on the scanned images screen.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import com.renbera.ScannedImages;

public class BackPressHandler extends Handler {
    public final ScannedImages images;

    public BackPressHandler(ScannedImages images) {
        this.images = images;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages with any other what code get only the base handling.
        if (msg.what == 0) {
            images.onBackPressed();
        }
    }
}
