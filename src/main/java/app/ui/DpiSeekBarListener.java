package app.ui;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renbera.CropAndFilterActivity;

public class DpiSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final CropAndFilterActivity activity;

    public DpiSeekBarListener(CropAndFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        final CropAndFilterActivity activity = this.activity;
        activity.dpi = progress;
        activity.dpiText.setText(String.valueOf(progress));
        // Values above 200 show the warning, and 200 or below hide it.
        if (progress > 200) {
            TextView textView = activity.warningText;
            textView.setVisibility(View.VISIBLE);
            return;
        }
        TextView textView2 = activity.warningText;
        textView2.setVisibility(View.GONE);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Filters are reapplied only when the thumb is released, not on every progress step. By then
     * dpi already holds the latest value.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        final CropAndFilterActivity activity = this.activity;
        activity.currentBitmap = activity.applyFilters();
        CropAndFilterActivity activity2 = this.activity;
        activity2.displayImage(activity2.currentBitmap);
    }
}
