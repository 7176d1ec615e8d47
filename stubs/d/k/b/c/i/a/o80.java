// Stand-in for AdMob internals (native ad loader, see app/ads/AdMobAds): the wrapper of the native-ad loaded listener (never called: no fill).
package d.k.b.c.i.a;

import d.k.b.c.a.y.b_2;

public class o80 {
    public o80(b_2.c_2 listener) {
    }
}
