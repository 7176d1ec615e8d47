// Stand-in for AdMob's NativeAd and its OnNativeAdLoadedListener (c_2, b is onNativeAdLoaded); never loaded here.
package d.k.b.c.a.y;

public abstract class b_2 {
    public interface c_2 {
        void b(b_2 ad);
    }
}
