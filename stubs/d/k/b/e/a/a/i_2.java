// Stand-in for Play Core's app-update context module (the context goes unused: there is no store to ask).
package d.k.b.e.a.a;

import android.content.Context;

public class i_2 {
    public i_2(Context context) {
    }
}
