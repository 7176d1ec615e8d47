package com.renbera;

import android.graphics.Typeface;
import android.view.View;

import c.b.c.i_2;

import d.i.a.c_2;
import d.i.a.d_2;
import d.i.a.f_2;

/**
 * Shows the hint for buttonIds[index] using labels and descriptions at that same index. It is
 * posted after any bottom-bar scroll finishes, and the listener gets this runnable to know which
 * hint ended.
 */
public class HintRunnable implements Runnable {
    public final ImageViewer viewer;
    public final int[] buttonIds;
    public final int index;
    public final String[] labels;
    public final String[] descriptions;

    public HintRunnable(ImageViewer imageViewer, int[] buttonIds, int index, String[] labels ,String[] descriptions) {
        this.viewer = imageViewer;
        this.buttonIds = buttonIds;
        this.index = index;
        this.labels = labels;
        this.descriptions = descriptions;
    }

    @Override
    public void run() {
        final i_2 activity = viewer;
        View targetView = activity.findViewById(buttonIds[index]);
        String titleText = labels[index];
        String hintText = descriptions[index];
        c_2 prompt = new f_2(targetView, titleText,hintText);
        prompt.g = R.color.colorPrimary;
        prompt.c(Typeface.SERIF);
        prompt.i = true;
        prompt.h = R.color.black;
        d_2.g(activity, prompt, new HintListener(this));
    }
}
