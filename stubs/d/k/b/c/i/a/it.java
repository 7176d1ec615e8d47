// Stand-in for AdMob internals (native ad loader, see app/ads/AdMobAds): the ad request.
package d.k.b.c.i.a;

public class it {
    public it(ht builder) {
    }
}
