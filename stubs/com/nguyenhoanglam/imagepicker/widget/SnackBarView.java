// Stand-in for ImagePicker's SnackBarView: the bar view, f = whether it is showing.
package com.nguyenhoanglam.imagepicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SnackBarView extends RelativeLayout {
    public boolean f;

    public SnackBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
