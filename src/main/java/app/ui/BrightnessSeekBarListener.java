/*
 * Seek bar listener that keeps the crop screen's brightness field and its percent label in step
 * with the bar. It reruns the filter chain once the user lets go.
 */
package app.ui;

import android.widget.SeekBar;

import com.renbera.CropAndFilterActivity;

public class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final CropAndFilterActivity activity;

    public BrightnessSeekBarListener(CropAndFilterActivity activity) {
        this.activity = activity;
    }

    // Progress 0..510 maps to brightness -255..255, shown as a percentage
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.brightness = progress - 255;
        activity.brightnessText.setText(String.valueOf((progress - 255) * 100 / 255));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Filters run only on release, not on each progress step. For example, progress 383 gives
     * brightness 128, which is shown as 50.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.currentBitmap = activity.applyFilters();
        activity.displayImage(activity.currentBitmap);
    }
}
