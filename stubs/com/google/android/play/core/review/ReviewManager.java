// Stand-in for Play Core's ReviewManager: requestReviewFlow asks the store's review service (see ReviewServiceClient), launchReviewFlow shows the review dialog unless the ReviewInfo is a no-op.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.internal.Logger;
import com.google.android.play.core.review.internal.RequestReviewTask;
import com.google.android.play.core.review.internal.ReviewResultReceiver;
import com.google.android.play.core.review.internal.ReviewServiceClient;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.TaskCompletionSource;

public class ReviewManager {
    private final ReviewServiceClient client;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ReviewManager(ReviewServiceClient client) {
        this.client = client;
    }

    public Task<ReviewInfo> requestReviewFlow() {
        Logger logger = ReviewServiceClient.logger;
        logger.info("requestInAppReview (%s)", client.packageName);
        if (client.service == null) {
            logger.error("Play Store app is either not installed or not the official version");
            Task<ReviewInfo> task = new Task<>();
            task.setException(new ReviewException(-1));
            return task;
        }
        TaskCompletionSource<ReviewInfo> taskSource = new TaskCompletionSource<>();
        // The request runs inside execute, so the task is already complete when returned, unlike
        // Play Core, which completes it later; listeners added afterwards still run.
        client.service.execute(new RequestReviewTask(client, taskSource, taskSource), taskSource);
        return taskSource.task;
    }

    /** A no-op ReviewInfo starts no activity: its task completes at once. */
    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
        if (info.isNoOp()) {
            Task<Void> task = new Task<>();
            task.setResult(null);
            return task;
        }
        Intent dialogIntent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
        dialogIntent.putExtra("confirmation_intent", info.pendingIntent());
        dialogIntent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
        TaskCompletionSource<Void> taskSource = new TaskCompletionSource<>();
        dialogIntent.putExtra("result_receiver", new ReviewResultReceiver(handler, taskSource));
        activity.startActivity(dialogIntent);
        return taskSource.task;
    }
}
