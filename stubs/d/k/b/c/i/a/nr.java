// Stand-in for AdMob internals (native ad loader, see app/ads/AdMobAds): the loader builder: j4 sets the native-ad listener, e1 the AdListener, f1 the options, b builds.
package d.k.b.c.i.a;

import android.os.RemoteException;

public class nr extends vt {
    public void j4(o80 nativeAdListener) throws RemoteException {
    }

    public void e1(lp listener) throws RemoteException {
        adListener = listener;
    }

    public void f1(gx options) throws RemoteException {
    }

    public ut b() throws RemoteException {
        return new ut(this);
    }
}
