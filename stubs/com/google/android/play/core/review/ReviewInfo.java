// Stand-in for Play Core's ReviewInfo: pendingIntent is the review dialog's intent, isNoOp tells that there is nothing to show.
package com.google.android.play.core.review;

import android.app.PendingIntent;

public class ReviewInfo {
    private final PendingIntent intent;
    private final boolean noOp;

    public ReviewInfo(PendingIntent intent, boolean noOp) {
        this.intent = intent;
        this.noOp = noOp;
    }

    public PendingIntent pendingIntent() {
        return intent;
    }

    public boolean isNoOp() {
        return noOp;
    }
}
