// Stand-in for Play Core's requestInAppReview call: the store has no review to show, so it answers with a no-op ReviewInfo.
package com.google.android.play.core.review.internal;

import com.google.android.play.core.review.ReviewInfo;

import com.google.android.play.core.tasks.TaskCompletionSource;

public class RequestReviewTask implements Runnable {
    private final TaskCompletionSource<ReviewInfo> taskSource;

    @SuppressWarnings("unchecked")
    public RequestReviewTask(ReviewServiceClient client, TaskCompletionSource<?> errorSource, TaskCompletionSource<?> taskSource) {
        this.taskSource = (TaskCompletionSource<ReviewInfo>) taskSource;
    }

    @Override
    public void run() {
        taskSource.task.setResult(new ReviewInfo(null, true));
    }
}
