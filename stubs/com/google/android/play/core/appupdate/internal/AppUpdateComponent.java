// Stand-in for Play Core's app-update component: its provider's get() gives its AppUpdateManager.
package com.google.android.play.core.appupdate.internal;

import com.google.android.play.core.appupdate.AppUpdateManager;

public class AppUpdateComponent {
    public final Provider provider;

    public AppUpdateComponent(ContextModule module) {
        provider = new Provider(new AppUpdateManager());
    }

    public static class Provider {
        private final AppUpdateManager manager;

        Provider(AppUpdateManager manager) {
            this.manager = manager;
        }

        public AppUpdateManager get() {
            return manager;
        }
    }
}
