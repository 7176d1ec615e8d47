// Stand-in for Play Core's AppUpdateOptions: defaultOptions(type) gives the default options of an update type.
package com.google.android.play.core.appupdate;

public class AppUpdateOptions {
    public static AppUpdateOptions defaultOptions(int updateType) {
        return new AppUpdateOptions();
    }
}
