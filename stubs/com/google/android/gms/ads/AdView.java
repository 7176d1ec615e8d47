// Stand-in for AdMob's banner AdView: an empty view (see d.k.b.c.a.i_2); nothing is shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

import d.k.b.c.a.i_2;

public class AdView extends i_2 {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
