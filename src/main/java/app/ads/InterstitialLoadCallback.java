/*
 * Receives the result of each AdMob interstitial load and stores it in AdMobAds.interstitialAd. On
 * failure it sets the field to null, so the next showInterstitial call reports nothing shown and
 * its caller falls back.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        Log.i(AdMobAds.logTag, error.getMessage());
        AdMobAds.interstitialAd = null;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        AdMobAds.interstitialAd = interstitialAd;
        Log.i(AdMobAds.logTag, "onAdLoaded");
    }
}
