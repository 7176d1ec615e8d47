// Stand-in for AdMob internals (native ad loader, see app/ads/AdMobAds): the native ad options.
package d.k.b.c.i.a;

public class gx {
    public gx(int version, boolean returnUrls, int imageOrientation, boolean multipleImages, int adChoicesPlacement,
              Object videoOptions, boolean disableImageLoading, int mediaAspectRatio) {
    }
}
