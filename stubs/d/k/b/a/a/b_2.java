// Stand-in for AdMob's MobileAds.initialize (f): there is no ad service; a listener is told initialisation is complete.
package d.k.b.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import d.k.b.c.a.u.c_2;

public class b_2 {
    public static void f(Context context, String appId) {
    }

    public static void f(Context context, c_2 listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(new d.k.b.c.a.u.b_2()));
    }
}
