// Stand-in for Play Core's ReviewManagerFactory: a ReviewManager on the application context (the given one when there is none).
package com.google.android.play.core.review;

import android.content.Context;

import com.google.android.play.core.review.internal.ReviewServiceClient;

public class ReviewManagerFactory {
    public static ReviewManager create(Context context) {
        Context applicationContext = context.getApplicationContext();
        return new ReviewManager(new ReviewServiceClient(applicationContext == null ? context : applicationContext));
    }
}
