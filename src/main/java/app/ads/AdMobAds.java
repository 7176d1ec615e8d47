/*
 * Holds the most recently loaded AdMob interstitial and native ad in static fields and shows them
 * on request. Each show method first displays whatever is cached and then starts loading a
 * replacement, so a call made before any load has finished shows nothing but fills the cache for
 * the next call. Interstitial loads report back through InterstitialLoadCallback, which writes
 * interstitialAd. Native loads report back through an inline listener that writes nativeAd. The
 * boolean results let BannerAds fall back to the Facebook network.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.Arrays;

public class AdMobAds {
    /**
     * Set by InterstitialLoadCallback when a load succeeds and set to null when one fails; read by
     * showInterstitial.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Nothing here clears this field, so once a native ad has loaded it stays available to every
     * later showNativeAdTemplate call until a newer one replaces it.
     */
    public static NativeAd nativeAd;
    public static String logTag = "ssss" + AdMobAds.class.getName();

    /**
     * Starts a native ad load whose result replaces nativeAd.
     */
    public static void loadNativeAd(Activity activity) {
        NativeAd.OnNativeAdLoadedListener listener = new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                nativeAd = ad;
            }
        };
        // Applies the test device list globally before each load.
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder()
                .setTestDeviceIds(Arrays.asList("YOUR_TEST_DEVICE_ID")).build());
        AdLoader adLoader = new AdLoader.Builder(activity, "YOUR_ADMOB_NATIVE_AD_UNIT_ID")
                .forNativeAd(listener)
                .withAdListener(new AdListener() {
                    // Failures are ignored, so nativeAd keeps whatever ad it held before.
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
        // Asks for up to three ads; each one that arrives calls the listener and overwrites
        // nativeAd, so only the last to arrive is kept.
        adLoader.loadAds(new AdRequest.Builder().build(), 3);
    }

    /**
     * Shows the loaded AdMob interstitial, if any, and loads the next one.
     */
    public static boolean showInterstitial(Activity activity) {
        boolean interstitialShown = false;
        // The field is not reset here; it changes only when the load started below completes and
        // its callback replaces or clears it.
        if (interstitialAd != null) {
            interstitialAd.show(activity);
            interstitialShown = true;
            Log.d(logTag, "AdMob interstitial shown");
        } else
            Log.d(logTag, "The AdMob interstitial wasn't loaded yet.");
        // The next load starts whether or not an ad was shown, so a call that finds nothing still
        // prepares an ad for a later call.
        InterstitialAd.load(activity, "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID", new AdRequest.Builder().build(), new InterstitialLoadCallback());
        return interstitialShown;
    }

    /**
     * Binds the cached native ad to the template and makes it visible, or hides the template when
     * nothing is cached; a new load follows in both cases. Returns true only when an ad was bound.
     */
    public static boolean showNativeAdTemplate(Activity activity, TemplateView templateView) {
        boolean adsShown = false;
        if (nativeAd != null) {
            templateView.setStyles(new NativeTemplateStyle());
            templateView.setNativeAd(nativeAd);
            templateView.setVisibility(View.VISIBLE);
            adsShown = true;
        } else {
            templateView.setVisibility(View.GONE);
        }
        loadNativeAd(activity);
        return adsShown;
    }
}
