// Stand-in for Play Core's app-update component: f.zza() gives its AppUpdateManager.
package d.k.b.e.a.a;

public class d_2 {
    public final Provider f;

    public d_2(i_2 module) {
        f = new Provider(new b_2());
    }

    public static class Provider {
        private final b_2 manager;

        Provider(b_2 manager) {
            this.manager = manager;
        }

        public b_2 zza() {
            return manager;
        }
    }
}
