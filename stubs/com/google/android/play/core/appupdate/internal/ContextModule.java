// Stand-in for Play Core's app-update context module (the context goes unused: there is no store to ask).
package com.google.android.play.core.appupdate.internal;

import android.content.Context;

public class ContextModule {
    public ContextModule(Context context) {
    }
}
