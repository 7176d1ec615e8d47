// Stand-in for ShowCaseView's GuideListener: a(view) = onDismiss, with the target view.
package l.a.a.a.i;

import android.view.View;

public interface a_2 {
    void a(View view);
}
