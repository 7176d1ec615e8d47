// Stand-in for Play Core's ReviewManager: a is the service client, b the handler of the flow's result receiver.
package d.k.b.e.a.g;

import android.os.Handler;
import android.os.Looper;

public class f_2 {
    public final j_2 a;
    public final Handler b = new Handler(Looper.getMainLooper());

    public f_2(j_2 client) {
        a = client;
    }
}
