// Stand-in for AdMob internals (native ad loader, see app/ads/AdMobAds): the holder of the client (f.b).
package d.k.b.c.i.a;

public class wq {
    public static final wq f = new wq();
    public final uq b = new uq();
}
