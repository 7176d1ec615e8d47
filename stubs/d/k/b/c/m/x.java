// Stand-in for the Play services Task: completed once with a result or an exception; b adds a success and a a failure listener, called on the main thread.
package d.k.b.c.m;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class x<T> {
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final List<f_2> successListeners = new ArrayList<>();
    private final List<e_2> failureListeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    /** addOnSuccessListener */
    public synchronized x<T> b(f_2 listener) {
        successListeners.add(listener);
        if (complete)
            dispatch();
        return this;
    }

    /** addOnFailureListener */
    public synchronized x<T> a(e_2 listener) {
        failureListeners.add(listener);
        if (complete)
            dispatch();
        return this;
    }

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
        for (f_2 listener : successListeners)
            if (exception == null)
                mainThread.post(() -> listener.a(result));
        for (e_2 listener : failureListeners)
            if (exception != null)
                mainThread.post(() -> listener.b(exception));
        successListeners.clear();
        failureListeners.clear();
    }
}
