/*
 * Decides when ads appear and from which network, for banners, interstitials and native ads. Every
 * path requires the stored visit count to exceed visitThreshold and adsEnabled to be true. Banners
 * alternate between AdMob and Facebook by the parity of visits plus EffectConstants.resumeCount.
 * Interstitials act on every other call through a shared counter, and native ads alternate on each
 * call. The interstitial and native paths try one network first and fall back to the other when it
 * reports nothing shown; AdMobAds and FacebookAds do the showing and reloading.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.renbera.R;

import app.ui.ScanUtils;
import app.ui.effects.EffectConstants;

public class BannerAds {

    public static String logTag = "ssss" + BannerAds.class.getName();
    /**
     * interstitialCounter starts at 1, so the first pre-increment gives 2 and selects the
     * AdMob-first branch. nativeCounter starts at 0, so the first call gives 1, which also tries
     * AdMob first.
     */
    public static int interstitialCounter = 1, nativeCounter = 0;
    /**
     * Global switch: when false, showBanners and showNativeAd hide their containers and
     * showInterstitial does nothing.
     */
    public static boolean adsEnabled = true;
    /**
     * The comparison is strict, so with a value of 10 ads appear only once noOfVisit reaches 11.
     */
    public static int visitThreshold = 10;

    public static void showBanners(Activity activity, boolean showGoogleBanner, boolean showFacebookBanner) {
        // Called before ScanUtils.prefs is read for the visit count.
        ScanUtils.initPreferences(activity);
        //Show ads only after visitThreshold visits & if ads are enabled
        if (ScanUtils.prefs.getInt("noOfVisit", 0) > visitThreshold && adsEnabled) {
            // The AdMob and Facebook banners go into two different containers, and each container
            // is shown or hidden on its own.
            LinearLayout bannerContainer = activity.findViewById(R.id.adView);
            if (showGoogleBanner) {
                AdView mAdView = new AdView(activity);
                mAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                mAdView.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");
                mAdView.loadAd(new AdRequest.Builder().build());
                // Clearing the container first stops banners from piling up when showBanners runs
                // again on the same screen.
                bannerContainer.removeAllViews();
                bannerContainer.addView(mAdView);
                bannerContainer.setVisibility(View.VISIBLE);
                Log.d(AdMobAds.logTag, "Admob Banner Shown");
            } else
                bannerContainer.setVisibility(View.GONE);

            bannerContainer = activity.findViewById(R.id.banner_container);
            if (showFacebookBanner) {
                AudienceNetworkAds.initialize(activity);
                // Instantiate an AdView object.
                com.facebook.ads.AdView adView = new com.facebook.ads.AdView(activity, "YOUR_FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
                bannerContainer.removeAllViews();
                bannerContainer.addView(adView);
                bannerContainer.setVisibility(View.VISIBLE);
                // Request an ad
                adView.loadAd();
                Log.d(FacebookAds.logTag, "FbAds Banner Shown");
            } else
                bannerContainer.setVisibility(View.GONE);
        } else
            activity.findViewById(R.id.bannerAds).setVisibility(View.GONE);
    }

    /**
     * Alternates between the AdMob and the Facebook banner.
     */
    public static void rotateBanner(Activity activity) {
        ScanUtils.initPreferences(activity);
        // Debug log. The middle part has no separator, so for example 12 visits with resumeCount 1
        // logs "12:113:1".
        Log.d(BannerAds.logTag, "" + ScanUtils.prefs.getInt("noOfVisit", 0) + ":" + EffectConstants.resumeCount + (ScanUtils.prefs.getInt("noOfVisit", 0) + EffectConstants.resumeCount) + ":" + (ScanUtils.prefs.getInt("noOfVisit", 0) + EffectConstants.resumeCount) % 2);
        ScanUtils.initPreferences(activity);
        // Parity of visits plus resumeCount picks the network, e.g. 12 + 1 = 13 is odd, so only the
        // Facebook banner is requested.
        switch ((ScanUtils.prefs.getInt("noOfVisit", 0) + EffectConstants.resumeCount) % 2) {
            case 0:
                BannerAds.showBanners(activity, true, false);
                break;
            case 1:
                BannerAds.showBanners(activity, false, true);
                break;
        }
    }

    /**
     * These are boxed Booleans, so passing null throws when the if statement unboxes it.
     */
    public static void showInterstitial(Activity activity, Boolean showFacebookAds, Boolean showAdmobAds) {
        ScanUtils.initPreferences(activity);
        //Show ads only after visitThreshold visits & if ads are enabled
        if (ScanUtils.prefs.getInt("noOfVisit", 0) > visitThreshold && adsEnabled)
            switch (++BannerAds.interstitialCounter % 4) {
                case 2:
                    if (showAdmobAds)
                        try {
                            // If AdMob had nothing cached, Facebook is tried next; AdMob still
                            // starts its own next load inside showInterstitial.
                            if (!AdMobAds.showInterstitial(activity))
                                FacebookAds.showFbInterstitial(activity);
                        } catch (Exception e) {
                            // Any exception from either network is logged and swallowed, so the
                            // calling screen carries on.
                            e.printStackTrace();
                            Log.d(logTag, "No ad shown." + "\n" + e.getMessage());
                        }

                    break;
                case 0:
                    if (showFacebookAds)
                        try {
                            // Mirrors the case above: Facebook is tried first and AdMob is the
                            // fallback.
                            if (!FacebookAds.showFbInterstitial(activity))
                                AdMobAds.showInterstitial(activity);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d(logTag, "No ad shown." + "\n" + e.getMessage());
                        }
                    break;
            }
    }


    /**
     * Shows a native ad, alternating between AdMob and Facebook.
     */
    public static void showNativeAd(Activity activity, LinearLayout nativeAdView) {
        NestedScrollView fb_nativeAdsLayout = nativeAdView.findViewById(R.id.native_ad_container_facebook);
        TemplateView google_nativeAdTemplate = nativeAdView.findViewById(R.id.native_ad_container_admob);
        ScanUtils.initPreferences(activity);
        //Show ads only after visitThreshold visits & if ads are enabled
        if (ScanUtils.prefs.getInt("noOfVisit", 0) > visitThreshold && adsEnabled)
            switch (++BannerAds.nativeCounter % 2) {
                case 1:
                    if (AdMobAds.showNativeAdTemplate(activity, google_nativeAdTemplate)) {
                        // Hides the Facebook area so only the AdMob template is visible.
                        fb_nativeAdsLayout.setVisibility(View.GONE);
                    } else
                        FacebookAds.showFbNativeAd(activity, fb_nativeAdsLayout);
                    break;
                case 0:
                    if (FacebookAds.showFbNativeAd(activity, fb_nativeAdsLayout))
                        google_nativeAdTemplate.setVisibility(View.GONE);
                    else
                        AdMobAds.showNativeAdTemplate(activity, google_nativeAdTemplate);
                    break;
            }
        else
            nativeAdView.setVisibility(View.GONE);

    }
}
