/*
 * Maps the contrast seek bar to a multiplier on the activity. The image is re-filtered only when
 * the user lets go, not on every tick.
 */
package app.ui;

import android.widget.SeekBar;

import com.renbera.CropAndFilterActivity;

public class ContrastSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final CropAndFilterActivity activity;

    public ContrastSeekListener(CropAndFilterActivity ac) {
        activity = ac;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Progress is divided by 100, so progress 150 gives contrast 1.5 and is shown as "50".
        // Progress 100 gives 1.0 and is shown as "0".
        activity.contrast = (float) progress / 100.f;
        activity.contrastText.setText(String.valueOf(progress - 100));

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // Filtering runs once per drag, on release, to avoid rebuilding the bitmap for each
        // progress change.
        activity.currentBitmap = activity.applyFilters();
        activity.displayImage(activity.currentBitmap);

    }
}
