// Stand-in for Play Core's review flow result receiver: any result completes the flow's task.
package com.google.android.play.core.review.internal;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.google.android.play.core.tasks.TaskCompletionSource;

public class ReviewResultReceiver extends ResultReceiver {
    private final TaskCompletionSource<Object> taskSource;

    @SuppressWarnings("unchecked")
    public ReviewResultReceiver(Handler handler, TaskCompletionSource<?> taskSource) {
        super(handler);
        this.taskSource = (TaskCompletionSource<Object>) taskSource;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        taskSource.task.setResult(null);
    }
}
