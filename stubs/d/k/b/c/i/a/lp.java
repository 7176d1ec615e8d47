// Stand-in for AdMob internals (native ad loader, see app/ads/AdMobAds): the wrapper of the app's AdListener.
package d.k.b.c.i.a;

import com.google.android.gms.ads.AdListener;

public class lp {
    final AdListener listener;

    public lp(AdListener listener) {
        this.listener = listener;
    }
}
