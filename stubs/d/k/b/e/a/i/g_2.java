// Stand-in for Play Core's queued OnCompleteListener: calls the listener on its executor.
package d.k.b.e.a.i;

import java.util.concurrent.Executor;

public class g_2<T> implements r.Listener {
    private final Executor executor;
    private final a_2<T> listener;

    public g_2(Executor executor, a_2<T> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onComplete(r<?> task) {
        executor.execute(() -> listener.a((r<T>) task));
    }
}
