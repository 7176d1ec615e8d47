// Stand-in for the Play services Task: completed once with a result or an exception; its success and failure listeners are called on the main thread.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final List<OnSuccessListener<? super T>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    public synchronized Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        successListeners.add(listener);
        if (complete)
            dispatch();
        return this;
    }

    public synchronized Task<T> addOnFailureListener(OnFailureListener listener) {
        failureListeners.add(listener);
        if (complete)
            dispatch();
        return this;
    }

    /**
     * Unlike Play services, where completing a task twice throws, this stub accepts it and
     * overwrites the outcome; listeners already called are not called again.
     */
    public synchronized void setResult(T value) {
        result = value;
        complete = true;
        dispatch();
    }

    public synchronized void setException(Exception e) {
        exception = e;
        complete = true;
        dispatch();
    }

    private void dispatch() {
        for (OnSuccessListener<? super T> listener : successListeners)
            if (exception == null)
                mainThread.post(() -> listener.onSuccess(result));
        for (OnFailureListener listener : failureListeners)
            if (exception != null)
                mainThread.post(() -> listener.onFailure(exception));
        successListeners.clear();
        failureListeners.clear();
    }
}
