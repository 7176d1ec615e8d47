// Stand-in for AdMob internals (native ad loader, see app/ads/AdMobAds): the mediation adapter creator.
package d.k.b.c.i.a;

public class k50 {
}
