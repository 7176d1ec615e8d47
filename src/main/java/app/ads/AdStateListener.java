package app.ads;

/**
 * Stateless shared instance; its callback only reads AdMobAds.logTag and ignores the result.
 */
public final class AdStateListener implements d.k.b.c.a.u.c_2 {
    public static final AdStateListener instance = new AdStateListener();

    @Override
    public final void a(d.k.b.c.a.u.b_2 result) {
        String logTag = AdMobAds.logTag;
    }
}
