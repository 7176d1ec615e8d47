/*
 * Maps the saturation seek bar onto a value centered on zero and shows it. The image is
 * re-filtered only when the drag ends.
 */
package app.ui;

import android.widget.SeekBar;

import com.renbera.CropAndFilterActivity;

public class SaturationSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final CropAndFilterActivity activity;

    public SaturationSeekListener(CropAndFilterActivity ac) {
        activity = ac;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The offset is 100, so progress 40 gives saturation -60 and progress 100 gives 0. The
        // label shows the same value.
        activity.saturation = progress - 100;
        activity.saturationText.setText(String.valueOf(progress - 100));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The bitmap is rebuilt once on release, not for each intermediate progress value.
        activity.currentBitmap = activity.applyFilters();
        activity.displayImage(activity.currentBitmap);
    }
}
