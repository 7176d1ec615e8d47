/*
 * Caches a Facebook Audience Network interstitial and native ad in static fields and shows them on
 * request. showFbInterstitial shows the cached interstitial only if it reports loaded, then
 * replaces it with a new instance and starts that instance's load. showFbNativeAd inflates the
 * native layout, fills it from the cached ad, registers it for clicks, and calls loadFbNativeAd.
 * Native loads finish asynchronously through a listener that stores the ad in fbNativeAd and
 * retries on error while fbLoadRetries is below two.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.renbera.R;

import java.util.ArrayList;
import java.util.List;

public class FacebookAds {
    /**
     * Replaced only when a load succeeds and never cleared here, so an earlier ad stays showable
     * until a newer one arrives.
     */
    public static NativeAd fbNativeAd;
    /**
     * The most recently inflated native layout; it is overwritten on every show that finds an ad.
     */
    public static LinearLayout fbNativeAdView;
    public static InterstitialAd fbInterstitial;
    /**
     * Counts error retries for the whole process. It is only ever incremented, so once it reaches
     * 2 later load errors are not retried.
     */
    public static int fbLoadRetries = 0;
    public static String logTag = "ssss" + FacebookAds.class.getName();

    public static boolean showFbInterstitial(Activity activity) {
        boolean interstitialShown = false;
        try {
            // isAdLoaded keeps an instance whose load has not finished from being shown; on the
            // first call the field is null and this branch is skipped.
            if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                fbInterstitial.show();
                interstitialShown = true;
                Log.d(logTag, "fbAds interstitial shown");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(logTag, "The fbAds interstitial wasn't loaded yet.\n" + e.getMessage());
        }

        // The cached instance is replaced on every call, even right after a show, so the next call
        // depends on this new load finishing.
        try {
            // Initialize an InterstitialAd object
            fbInterstitial = new InterstitialAd(activity, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
            // Load the Ad
            fbInterstitial.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return interstitialShown;
    }

    public static boolean showFbNativeAd(Activity activity, NestedScrollView nativeAdScrollView) {
        boolean adsShown = false;
        // When no ad has loaded yet, the scroll view is hidden and only a load is started.
        if (fbNativeAd != null) {
            NativeAdLayout nativeAdLayout = nativeAdScrollView.findViewById(R.id.native_ad_container);
            nativeAdLayout.setVisibility(View.VISIBLE);
            // Detaches the ad from views registered by an earlier show before binding it to the
            // newly inflated layout.
            fbNativeAd.unregisterView();

            // Add the Ad view into the ad container.
            View rootView = nativeAdLayout.getRootView();

            // Passing false for attachToRoot means the view is added explicitly below, after the
            // old content is cleared.
            fbNativeAdView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.native_facebookads, nativeAdLayout, false);

            nativeAdLayout.removeAllViews();
            nativeAdLayout.addView(fbNativeAdView);


            // The lookup runs after the inflated view is attached, so a container inside the new
            // layout can be reached from the root view.
            LinearLayout adChoicesContainer = rootView.findViewById(R.id.ad_choices_container);
            AdOptionsView adOptionsView = new AdOptionsView(activity, fbNativeAd, nativeAdLayout);
            adChoicesContainer.removeAllViews();
            // Index 0 puts the options view first in its container.
            adChoicesContainer.addView(adOptionsView, 0);
            // Create native UI using the ad metadata.
            MediaView nativeAdIcon = fbNativeAdView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = fbNativeAdView.findViewById(R.id.native_ad_title);
            MediaView nativeAdMedia = fbNativeAdView.findViewById(R.id.native_ad_media);
            TextView nativeAdSocialContext = fbNativeAdView.findViewById(R.id.native_ad_social_context);
            TextView nativeAdBody = fbNativeAdView.findViewById(R.id.native_ad_body);
            TextView sponsoredLabel = fbNativeAdView.findViewById(R.id.native_ad_sponsored_label);
            Button nativeAdCallToAction = fbNativeAdView.findViewById(R.id.native_ad_call_to_action);

            // Set the Text.
            nativeAdTitle.setText(fbNativeAd.getAdvertiserName());
            nativeAdBody.setText(fbNativeAd.getAdBodyText());
            nativeAdSocialContext.setText(fbNativeAd.getAdSocialContext());
            // INVISIBLE hides the button while keeping its space in the layout when the ad has no
            // call to action.
            nativeAdCallToAction.setVisibility(fbNativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(fbNativeAd.getAdCallToAction());
            sponsoredLabel.setText(fbNativeAd.getSponsoredTranslation());

            // Register the Title and CTA button to listen for clicks.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            // Only the title and the button react to clicks; the media and icon views are passed
            // in as the ad's visuals.
            fbNativeAd.registerViewForInteraction(fbNativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);

            loadFbNativeAd(activity);
            nativeAdScrollView.setVisibility(View.VISIBLE);
            adsShown = true;
        } else
            nativeAdScrollView.setVisibility(View.GONE);
        // Reached on both branches, so an empty cache is refilled for the next call.
        loadFbNativeAd(activity);
        return adsShown;
    }

    /**
     * Each call creates a new NativeAd. Only a successful load is published to fbNativeAd, so a
     * failed or still-pending load leaves the previous ad in place.
     */
    public static void loadFbNativeAd(Activity activity) {
        NativeAd fbTempNativeAd = new NativeAd(activity, "YOUR_FB_NATIVE_PLACEMENT_ID");
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(logTag, "Native ad failed to load: " + adError.getErrorMessage());
                // Retry at most twice
                if (fbLoadRetries < 2) {
                    // The retry runs through this same method and builds a new NativeAd and
                    // listener. For example, the first error raises the count to 1 and reloads; an
                    // error that sees a count of 2 stops.
                    ++fbLoadRetries;
                    loadFbNativeAd(activity);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(logTag, "Native ad is loaded and ready to be displayed!");
                // The ad is published only here, once loading has finished, so showFbNativeAd
                // never sees a half-loaded ad.
                fbNativeAd = (NativeAd) ad;
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(logTag, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(logTag, "Native ad impression logged!");
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e(logTag, "Native ad finished downloading all assets.");
            }
        };
        fbTempNativeAd.loadAd(fbTempNativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }
}
