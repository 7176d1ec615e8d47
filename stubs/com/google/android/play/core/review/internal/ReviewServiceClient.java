// Stand-in for Play Core's review service client: service is the store's review service (the stand-in below), packageName the package name, logger the logger.
package com.google.android.play.core.review.internal;

import android.content.Context;

import com.google.android.play.core.internal.Logger;
import com.google.android.play.core.tasks.TaskCompletionSource;

public class ReviewServiceClient {
    public static final Logger logger = new Logger("ReviewService");
    public final Service service = new Service();
    public final String packageName;

    public ReviewServiceClient(Context context) {
        packageName = context.getPackageName();
    }

    /** The store's review service: execute runs a request at once. */
    public static class Service {
        public void execute(RequestReviewTask request, TaskCompletionSource<?> taskSource) {
            request.run();
        }
    }
}
