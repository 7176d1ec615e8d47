package app.ui.ads;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

import app.ads.AdStateListener;

/** Starts both ad SDKs. */
public class AdInitializer {
    public static void init(Context context) {
        d.k.b.a.a.b_2.f(context, AdStateListener.instance); // MobileAds.initialize
        AudienceNetworkAds.initialize(context);
    }
}
