// Stand-in for Play Core's logger: d logs information (a format with its arguments), b an error.
package d.k.b.e.a.e;

import android.util.Log;

public class f_2 {
    private final String tag;

    public f_2(String tag) {
        this.tag = tag;
    }

    public void d(String format, Object... args) {
        Log.i(tag, String.format(format, args));
    }

    public void b(String message) {
        Log.e(tag, message);
    }
}
