// Stand-in for the AdMob native templates' TemplateView: an empty view; no native ad ever loads into it.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import d.k.b.a.a.a_2;
import d.k.b.c.a.y.b_2;

public class TemplateView extends FrameLayout {
    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(a_2 styles) {
    }

    public void setNativeAd(b_2 nativeAd) {
    }
}
