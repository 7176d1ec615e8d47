// Stand-in for Play Core's review flow result receiver: any result completes the flow's task.
package d.k.b.e.a.g;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import d.k.b.e.a.i.n;

public class e_2 extends ResultReceiver {
    private final n<Object> taskSource;

    @SuppressWarnings("unchecked")
    public e_2(Handler handler, n<?> taskSource) {
        super(handler);
        this.taskSource = (n<Object>) taskSource;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        taskSource.a.e(null);
    }
}
