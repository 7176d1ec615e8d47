package com.renbera;

import android.text.format.DateFormat;

import app.common.text.format.FormatUtils;
import app.ui.ScanUtils;
import d.i.a.d_2;

import java.util.Date;

/**
 * Records a hint as seen whichever way it ends, then continues the hint sequence.
 */
public class HintListener extends d_2.l_2 {
    public final HintRunnable runnable;

    public HintListener(HintRunnable hintRunnable) {
        this.runnable = hintRunnable;
    }

    @Override
    public void a(d_2 targetView) {
        // Starts the scroll demo, then clears today's flag that the demo just set, so it can play
        // again today.
        targetView.b(false);
        ScanUtils.prefsEditor.putBoolean(runnable.labels[runnable.index], true).apply();
        runnable.viewer.animateScrollHint();
        ScanUtils.initPreferences(runnable.viewer);
        ScanUtils.prefsEditor.putBoolean(FormatUtils.keyBuilder("isShownToday", "ImageView_HorizontalScrollView_Animation").append(DateFormat.format("dd", new Date()).toString()).toString(), false).apply();
    }

    @Override
    public void b(d_2 targetView) {
        // Continues with the next button hint index.
        targetView.b(true);
        ScanUtils.prefsEditor.putBoolean(runnable.labels[runnable.index], true).apply();
        runnable.viewer.openCount++;
        runnable.viewer.showButtonHint(runnable.index + 1);
    }
}
