// Stand-in for Play Core's queued OnCompleteListener: calls the listener on its executor.
package com.google.android.play.core.tasks;

import java.util.concurrent.Executor;

public class QueuedCompleteListener<T> implements Task.Listener {
    private final Executor executor;
    private final OnCompleteListener<T> listener;

    public QueuedCompleteListener(Executor executor, OnCompleteListener<T> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onComplete(Task<?> task) {
        executor.execute(() -> listener.onComplete((Task<T>) task));
    }
}
