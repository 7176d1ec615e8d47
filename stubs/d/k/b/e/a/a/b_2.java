// Stand-in for Play Core's AppUpdateManager with no store app: a (getAppUpdateInfo) answers "no update available"; b starts no flow.
package d.k.b.e.a.a;

import android.app.Activity;
import android.content.IntentSender;

import d.k.b.e.a.i.r;

public class b_2 {
    /** UpdateAvailability.UPDATE_NOT_AVAILABLE */
    private static final int UPDATE_NOT_AVAILABLE = 1;

    public r<a_2> a() {
        r<a_2> task = new r<>();
        task.e(new a_2(UPDATE_NOT_AVAILABLE));
        return task;
    }

    /** startUpdateFlowForResult: there is nothing to update from. */
    public boolean b(a_2 info, int updateType, Activity activity, int requestCode) throws IntentSender.SendIntentException {
        return false;
    }
}
