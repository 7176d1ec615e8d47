// Stand-in for Play Core's Task: completed once with a result or an exception; its listeners run once it is complete.
package com.google.android.play.core.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class Task<T> {
    public interface Listener {
        void onComplete(Task<?> task);
    }

    public static class Queue {
        private final List<Listener> listeners = new ArrayList<>();

        public synchronized void add(Listener listener) {
            listeners.add(listener);
        }

        synchronized List<Listener> drain() {
            List<Listener> all = new ArrayList<>(listeners);
            listeners.clear();
            return all;
        }
    }

    private final Queue listeners = new Queue();
    private volatile boolean complete;
    private T result;
    private Exception exception;

    public Task<T> addOnSuccessListener(Executor executor, OnSuccessListener listener) {
        listeners.add(task -> {
            if (task.isSuccessful())
                executor.execute(() -> listener.onSuccess(task.getResult()));
        });
        runListeners();
        return this;
    }

    /** The listener runs on the main thread once the task is complete. */
    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listeners.add(new QueuedCompleteListener<>(TaskExecutors.MAIN_THREAD, listener));
        runListeners();
        return this;
    }

    public boolean isSuccessful() {
        return complete && exception == null;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T value) {
        result = value;
        complete = true;
        runListeners();
    }

    public void setException(Exception e) {
        exception = e;
        complete = true;
        runListeners();
    }

    /** Runs the queued listeners if the task is complete. */
    private void runListeners() {
        if (complete)
            for (Listener listener : listeners.drain())
                listener.onComplete(this);
    }
}
