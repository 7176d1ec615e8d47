/*
 * Provides one reusable initialization-complete listener that takes no action when initialization
 * finishes.
 */
package app.ads;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Stateless shared instance; its callback ignores the result.
 */
public final class AdStateListener implements OnInitializationCompleteListener {
    public static final AdStateListener instance = new AdStateListener();

    @Override
    public final void onInitializationComplete(InitializationStatus result) {
    }
}
