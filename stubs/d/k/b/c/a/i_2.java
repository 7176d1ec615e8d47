// Stand-in for AdMob's BaseAdView: an empty view; a load finds no fill, so nothing is shown.
package d.k.b.c.a;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class i_2 extends FrameLayout {
    public i_2(Context context) {
        super(context);
    }

    public i_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(f_2 size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** loadAd(AdRequest) */
    public void a(e_2 request) {
    }
}
