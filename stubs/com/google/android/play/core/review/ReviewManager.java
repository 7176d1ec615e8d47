// Stand-in for Play Core's ReviewManager: client is the service client, handler the handler of the flow's result receiver.
package com.google.android.play.core.review;

import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.review.internal.ReviewServiceClient;

public class ReviewManager {
    public final ReviewServiceClient client;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public ReviewManager(ReviewServiceClient client) {
        this.client = client;
    }
}
