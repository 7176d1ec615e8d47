// Stand-in for Play Core's AppUpdateOptions: c(type) gives the default options of an update type.
package d.k.b.e.a.a;

public class c_2 {
    public static c_2 c(int updateType) {
        return new c_2();
    }
}
