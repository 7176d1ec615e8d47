// Stand-in for AdMob internals (native ad loader, see app/ads/AdMobAds): the request factory (a); a(context, request) makes the request sent to the loader.
package d.k.b.c.i.a;

import android.content.Context;

public class up {
    public static final up a = new up();

    public it a(Context context, it request) {
        return request;
    }
}
