// Stand-in for Play Core's AppUpdateManagerFactory: every caller gets the one shared AppUpdateManager.
package com.google.android.play.core.appupdate;

import android.content.Context;

public class AppUpdateManagerFactory {
    private static AppUpdateManager manager;

    public static synchronized AppUpdateManager create(Context context) {
        if (manager == null)
            manager = new AppUpdateManager();
        return manager;
    }
}
