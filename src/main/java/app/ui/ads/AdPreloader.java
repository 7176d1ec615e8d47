package app.ui.ads;

import android.app.Activity;

import app.ads.AdMobAds;
import app.ads.FacebookAds;

/** Loads the first native ads so that the first dialog can show one. */
public class AdPreloader {
    public static void preload(Activity activity) {
        AdMobAds.loadNativeAd(activity);
        FacebookAds.loadFbNativeAd(activity);
    }
}
