// Stand-in for Play Core's review service client: a is the store's review service (the stand-in below), b the package name, c the logger.
package d.k.b.e.a.g;

import android.content.Context;

import d.k.b.e.a.i.n;

public class j_2 {
    public static final d.k.b.e.a.e.f_2 c = new d.k.b.e.a.e.f_2("ReviewService");
    public final Service a = new Service();
    public final String b;

    public j_2(Context context) {
        b = context.getPackageName();
    }

    /** The store's review service: b runs a request at once. */
    public static class Service {
        public void b(h_2 request, n<?> taskSource) {
            request.run();
        }
    }
}
