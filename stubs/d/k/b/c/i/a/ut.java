// Stand-in for AdMob internals (native ad loader, see app/ads/AdMobAds): the ad loader; i2 loads and reports no fill to the AdListener on the main thread.
package d.k.b.c.i.a;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.ads.LoadAdError;

public class ut {
    private final vt builder;

    public ut(vt builder) {
        this.builder = builder;
    }

    public void i2(it request, int count) throws RemoteException {
        lp listener = builder.adListener;
        if (listener != null)
            new Handler(Looper.getMainLooper()).post(() -> listener.listener.onAdFailedToLoad(new LoadAdError("No fill.")));
    }
}
