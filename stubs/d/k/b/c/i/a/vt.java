// Stand-in for AdMob internals (native ad loader, see app/ads/AdMobAds): an empty loader builder (no listener; the fallback when building fails).
package d.k.b.c.i.a;

public class vt {
    lp adListener;
}
