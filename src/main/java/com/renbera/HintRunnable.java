/*
 * Shows one tap-target bubble over the button at index in buttonIds, with the title and text at
 * the same index of labels and descriptions, so all three arrays need more than index entries. The
 * bubble reports to a new HintListener, which reads these same fields to mark the hint as seen and
 * to choose the next one.
 */
package com.renbera;

import android.graphics.Typeface;
import android.view.View;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;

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
        View targetView = viewer.findViewById(buttonIds[index]);
        String titleText = labels[index];
        String hintText = descriptions[index];
        TapTarget prompt = TapTarget.forView(targetView, titleText,hintText);
        prompt.outerCircleColor(R.color.colorPrimary);
        prompt.textTypeface(Typeface.SERIF);
        prompt.drawShadow(true);
        prompt.dimColor(R.color.black);
        TapTargetView.showFor(viewer, prompt, new HintListener(this));
    }
}
