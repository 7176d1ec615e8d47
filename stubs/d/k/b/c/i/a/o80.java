// Stand-in for AdMob internals (native ad loader, see app/ads/AdMobAds): the wrapper of the native-ad loaded listener (never called: no fill).
package d.k.b.c.i.a;

import com.google.android.gms.ads.nativead.NativeAd;

public class o80 {
    public o80(NativeAd.OnNativeAdLoadedListener listener) {
    }
}
