// Stand-in for Play Core's Task: completed once with a result (e) or an exception; b is the listener queue, f runs it once complete.
package d.k.b.e.a.i;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class r<T> {
    public interface Listener {
        void onComplete(r<?> task);
    }

    public static class Queue {
        private final List<Listener> listeners = new ArrayList<>();

        public synchronized void a(Listener listener) {
            listeners.add(listener);
        }

        synchronized List<Listener> drain() {
            List<Listener> all = new ArrayList<>(listeners);
            listeners.clear();
            return all;
        }
    }

    public final Queue b = new Queue();
    private volatile boolean complete;
    private T result;
    private Exception exception;

    /** addOnSuccessListener */
    public r<T> a(Executor executor, c_2 listener) {
        b.a(task -> {
            if (task.c())
                executor.execute(() -> listener.a(task.b()));
        });
        f();
        return this;
    }

    /** isSuccessful */
    public boolean c() {
        return complete && exception == null;
    }

    /** getResult */
    public T b() {
        return result;
    }

    /** setResult */
    public void e(T value) {
        result = value;
        complete = true;
        f();
    }

    public void setException(Exception e) {
        exception = e;
        complete = true;
        f();
    }

    /** Runs the queued listeners if the task is complete. */
    public void f() {
        if (complete)
            for (Listener listener : b.drain())
                listener.onComplete(this);
    }
}
