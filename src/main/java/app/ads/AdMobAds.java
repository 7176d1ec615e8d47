package app.ads;

import android.app.Activity;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;

import d.k.b.c.i.a.gx;
import d.k.b.c.i.a.ht;
import d.k.b.c.i.a.it;
import d.k.b.c.i.a.k50;
import d.k.b.c.i.a.lp;
import d.k.b.c.i.a.nr;
import d.k.b.c.i.a.o80;
import d.k.b.c.i.a.oq;
import d.k.b.c.i.a.up;
import d.k.b.c.i.a.uq;
import d.k.b.c.i.a.ut;
import d.k.b.c.i.a.vt;
import d.k.b.c.i.a.wq;

import java.util.Objects;

/**
 * Cached AdMob ads: load callbacks write the static fields and the show methods read them, so a
 * show uses whatever the last finished load delivered.
 */
public class AdMobAds {
    public static InterstitialAd interstitialAd;
    public static NativeAd nativeAd;
    public static String logTag = "ssss" + AdMobAds.class.getName();

    /**
     * Starts a native ad load whose result replaces nativeAd. Each remote step has its own try, so
     * a failure is logged and the later steps still run.
     */
    public static void loadNativeAd(Activity activity) {
        Objects.requireNonNull(activity, "context cannot be null");
        uq client = wq.f.b;
        k50 adapterCreator = new k50();
        Objects.requireNonNull(client);
        nr adLoader = (nr) new oq(client, activity, "YOUR_ADMOB_NATIVE_AD_UNIT_ID", adapterCreator).d(activity, false);
        NativeAd.OnNativeAdLoadedListener listener = new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                nativeAd = ad;
            }
        };

        try {
            adLoader.j4(new o80(listener));
        } catch (RemoteException e) {
            Log.w(logTag, "Failed to add google native ad listener", e);
        }

        try {
            adLoader.e1(new lp(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                }


            }));
        } catch (RemoteException e) {
            Log.w(logTag, "Failed to set AdListener.", e);
        }
        try {
            adLoader.f1(new gx(4, false, -1, false, 1, null, false, 0));
        } catch (RemoteException e) {
            Log.w(logTag, "Failed to specify native ad options", e);
        }
        d.k.b.c.a.d_2 adLoader1;
        try {
            // If building the loader fails, a fallback loader is used so the load call below still
            // has a non-null target.
            adLoader1 = new d.k.b.c.a.d_2(activity, adLoader.b(), up.a);
        } catch (RemoteException e) {
            Log.e(logTag, "Failed to build AdLoader.", e);
            vt fallback = new vt();
            adLoader1 = new d.k.b.c.a.d_2(activity, new ut(fallback), up.a);
        }
        ht builder = new ht();
        builder.d.add("YOUR_TEST_DEVICE_ID");
        it adRequest = new it(builder);
        try {
            adLoader1.c.i2(adLoader1.a.a(adLoader1.b, adRequest), 3);
        } catch (RemoteException e) {
            Log.e(logTag, "Failed to load ads.", e);
        }
    }

    /**
     * Shows the loaded AdMob interstitial, if any, and loads the next one.
     */
    public static boolean showInterstitial(Activity activity) {
        // Returns true only when a cached interstitial was shown; the next load starts either way,
        // so the first call after launch returns false.
        boolean nativeAdLoaded = false;
        if (interstitialAd != null) {
            interstitialAd.show(activity);
            nativeAdLoaded = true;
            Log.d(logTag, "AdMob interstitial shown");
        } else
            Log.d(logTag, "The AdMob interstitial wasn't loaded yet.");
        InterstitialAd.load(activity, "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID", new AdRequest.Builder().build(), new InterstitialLoadCallback());
        return nativeAdLoaded;
    }

    /**
     * Shows the cached native ad or hides the template, then starts a fresh load; the same ad
     * shows again until that load replaces it.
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
