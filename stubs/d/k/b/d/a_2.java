// Stand-in for merged Play Core statics: a is the app-update component, e0 checks a builder's module, X makes a failed task.
package d.k.b.d;

import d.k.b.e.a.a.d_2;
import d.k.b.e.a.i.r;

public class a_2 {
    public static d_2 a;

    public static <T> T e0(T module, Class<T> type) {
        if (module == null)
            throw new IllegalStateException(type.getCanonicalName() + " must be set");
        return module;
    }

    public static <T> r<T> X(Exception e) {
        r<T> task = new r<>();
        task.setException(e);
        return task;
    }
}
