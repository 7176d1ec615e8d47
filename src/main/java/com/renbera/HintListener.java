/*
 * Closes a hint bubble that HintRunnable opened and stores the hint's label as a true preference,
 * so showButtonHint skips that hint later. A click dismisses the bubble with animation and moves
 * on to the next index. A cancel dismisses it without animation and ends the chain with the
 * bottom-bar scroll hint.
 */
package com.renbera;

import android.text.format.DateFormat;

import app.common.text.format.FormatUtils;
import app.ui.ScanUtils;
import com.getkeepsafe.taptargetview.TapTargetView;

import java.util.Date;

public class HintListener extends TapTargetView.Listener {
    public final HintRunnable runnable;

    public HintListener(HintRunnable hintRunnable) {
        this.runnable = hintRunnable;
    }

    @Override
    public void onTargetCancel(TapTargetView targetView) {
        targetView.dismiss(false);
        ScanUtils.prefsEditor.putBoolean(runnable.labels[runnable.index], true).apply();
        runnable.viewer.animateScrollHint();
        ScanUtils.initPreferences(runnable.viewer);
        // Writes false under today's scroll-hint key right after animateScrollHint may have set
        // it, so that hint can still play again today.
        ScanUtils.prefsEditor.putBoolean(FormatUtils.keyBuilder("isShownToday", "ImageView_HorizontalScrollView_Animation").append(DateFormat.format("dd", new Date()).toString()).toString(), false).apply();
    }

    @Override
    public void onTargetClick(TapTargetView targetView) {
        targetView.dismiss(true);
        ScanUtils.prefsEditor.putBoolean(runnable.labels[runnable.index], true).apply();
        runnable.viewer.openCount++;
        runnable.viewer.showButtonHint(runnable.index + 1);
    }
}
