/*
 * Seek bar listener that copies the bar's progress into the crop screen's dpi field and label. It
 * shows a warning for high values and reruns the filters when the drag ends.
 */
package app.ui;

import android.view.View;
import android.widget.SeekBar;

import com.renbera.CropAndFilterActivity;

public class DpiSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final CropAndFilterActivity activity;

    public DpiSeekBarListener(CropAndFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.dpi = progress;
        activity.dpiText.setText(String.valueOf(progress));
        // Only values strictly above 200 show the warning. A value of 200 hides it, as does every
        // lower value.
        if (progress > 200) {
            activity.warningText.setVisibility(View.VISIBLE);
            return;
        }
        activity.warningText.setVisibility(View.GONE);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.currentBitmap = activity.applyFilters();
        activity.displayImage(activity.currentBitmap);
    }
}
