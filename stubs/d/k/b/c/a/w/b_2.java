// Stand-in for AdMob's InterstitialAdLoadCallback: a is onAdFailedToLoad, b is onAdLoaded.
package d.k.b.c.a.w;

import d.k.b.c.a.j_2;

public abstract class b_2 {
    public void a(j_2 error) {
    }

    public void b(Object ad) {
    }
}
