// Stand-in for Audience Network's NativeAd: never loaded (no fill), so it holds no content.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Every getter here gives null or false and registerViewForInteraction does nothing, unlike
 * Audience Network, where a loaded ad supplies this content.
 */
public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
    }

    public void unregisterView() {
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }

    public void registerViewForInteraction(View view, MediaView media, MediaView icon, List<View> clickable) {
    }
}
