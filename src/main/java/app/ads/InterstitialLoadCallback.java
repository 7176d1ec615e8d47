package app.ads;

import android.util.Log;

import d.k.b.c.a.j_2;

/**
 * A failed load clears the cached interstitial so showInterstitial reports none; a successful one
 * caches it for the next show.
 */
public class InterstitialLoadCallback extends d.k.b.c.a.w.b_2 {
    @Override
    public void a(j_2 error) {
        Log.i(AdMobAds.logTag, error.b);
        AdMobAds.interstitialAd = null;
    }

    @Override
    public void b(Object object) {
        AdMobAds.interstitialAd = (d.k.b.c.a.w.a_2) object;
        Log.i(AdMobAds.logTag, "onAdLoaded");
    }
}
