// Stand-in for AdMob's internal client logger: f4 warns, T3 logs an error.
package d.k.b.c.c;

import android.util.Log;

public class a_2 {
    public static void f4(String message, Throwable t) {
        Log.w("Ads", message, t);
    }

    public static void T3(String message, Throwable t) {
        Log.e("Ads", message, t);
    }
}
