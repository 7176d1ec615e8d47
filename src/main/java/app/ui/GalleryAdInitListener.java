/*
 * Receives the ad SDK's initialization-complete callback for the gallery screen and takes no
 * action on it.
 */
package app.ui;

import com.renbera.GalleryView;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class GalleryAdInitListener implements OnInitializationCompleteListener {
    public GalleryAdInitListener(GalleryView g) {
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
    }
}
