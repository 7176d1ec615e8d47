// Stand-in for AdMob internals (native ad loader, see app/ads/AdMobAds): the ad server client.
package d.k.b.c.i.a;

public class uq {
}
