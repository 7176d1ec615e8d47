/*
 * Runnable that reloads the main screen's document list each time it runs.
 */
package app.ui;

import com.renbera.MainActivity;

public class RefreshRunnable implements Runnable {
    public final MainActivity activity;

    public RefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.reloadDocuments();
    }
}
