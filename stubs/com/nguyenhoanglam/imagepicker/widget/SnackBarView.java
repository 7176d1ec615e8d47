// Stand-in for ImagePicker's SnackBarView: the bar view, isShowing = whether it is showing.
package com.nguyenhoanglam.imagepicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SnackBarView extends RelativeLayout {
    public boolean isShowing;

    public SnackBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
