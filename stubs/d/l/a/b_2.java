// Stand-in for TedPermission's ObjectUtils: s(o) tells whether o is null or empty.
package d.l.a;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public final class b_2 {
    private b_2() {
    }

    public static boolean s(Object o) {
        if (o == null) return true;
        if (o instanceof CharSequence) return ((CharSequence) o).length() == 0;
        if (o.getClass().isArray()) return Array.getLength(o) == 0;
        if (o instanceof Collection) return ((Collection<?>) o).isEmpty();
        if (o instanceof Map) return ((Map<?, ?>) o).isEmpty();
        return false;
    }
}
