/*
 * Starts the AdMob SDK, reporting to the shared AdStateListener, and then the Audience Network
 * SDK.
 */
package app.ui.ads;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;

import app.ads.AdStateListener;

/** Starts both ad SDKs. */
public class AdInitializer {
    public static void init(Context context) {
        MobileAds.initialize(context, AdStateListener.instance);
        AudienceNetworkAds.initialize(context);
    }
}
