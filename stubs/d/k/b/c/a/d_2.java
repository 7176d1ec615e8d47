// Stand-in for AdMob's AdLoader: a is the request factory, b the context, c the loader that reports no fill.
package d.k.b.c.a;

import android.content.Context;

import d.k.b.c.i.a.up;
import d.k.b.c.i.a.ut;

public class d_2 {
    public final up a;
    public final Context b;
    public final ut c;

    public d_2(Context context, ut loader, up requestFactory) {
        a = requestFactory;
        b = context;
        c = loader;
    }
}
