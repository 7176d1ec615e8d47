// Stand-in for AdMob internals (native ad loader, see app/ads/AdMobAds): the wrapper of the app's AdListener.
package d.k.b.c.i.a;

import d.k.b.c.a.c_2;

public class lp {
    final c_2 listener;

    public lp(c_2 listener) {
        this.listener = listener;
    }
}
