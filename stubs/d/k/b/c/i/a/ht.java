// Stand-in for AdMob internals (native ad loader, see app/ads/AdMobAds): the ad request builder; d holds the test device ids.
package d.k.b.c.i.a;

import java.util.HashSet;
import java.util.Set;

public class ht {
    public final Set<String> d = new HashSet<>();
}
