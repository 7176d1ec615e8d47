// Stand-in for ShowCaseView's GuideListener: onDismiss, with the target view.
package smartdevelop.ir.eram.showcaseviewlib.listener;

import android.view.View;

public interface GuideListener {
    void onDismiss(View view);
}
