// Stand-in for Play Core's AppUpdateInfo: a is the update availability; a(options) the update intent, none without an update.
package d.k.b.e.a.a;

import android.app.PendingIntent;

public class a_2 {
    public final int a;

    public a_2(int availability) {
        a = availability;
    }

    public PendingIntent a(c_2 options) {
        return null;
    }
}
