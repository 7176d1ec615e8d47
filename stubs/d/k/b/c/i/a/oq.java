// Stand-in for AdMob internals (native ad loader, see app/ads/AdMobAds): the AdLoader.Builder task; d makes the loader builder.
package d.k.b.c.i.a;

import android.content.Context;

public class oq {
    public oq(uq client, Context context, String adUnitId, k50 adapterCreator) {
    }

    public nr d(Context context, boolean unused) {
        return new nr();
    }
}
