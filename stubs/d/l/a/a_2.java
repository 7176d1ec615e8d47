// Stand-in for TedPermission's PermissionListener: a() = all granted, b(denied) = some denied.
package d.l.a;

import java.util.List;

public interface a_2 {
    void a();

    void b(List<String> deniedPermissions);
}
