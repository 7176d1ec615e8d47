// Stand-in for AdMob's InterstitialAd: a is load (it reports no fill to the callback on the main thread), d is show.
package d.k.b.c.a.w;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import d.k.b.c.a.e_2;
import d.k.b.c.a.j_2;

public abstract class a_2 {
    public static void a(Context context, String adUnitId, e_2 request, b_2 callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.a(new j_2("No fill.")));
    }

    public abstract void d(Activity activity);
}
