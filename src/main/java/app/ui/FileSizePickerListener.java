/*
 * Reacts to a change of the KB size picker. It shows a processing state and derives the matching
 * percentage at once. Half a second later it compresses the file toward the chosen size and
 * replaces both values with those of the file actually written. The viewer's customFileSize and
 * customFileSizePercentage fields carry the state from the immediate step to the delayed one.
 */
package app.ui;

import android.os.Handler;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.renbera.ImageViewer;
import com.renbera.R;

import java.io.File;
import java.text.NumberFormat;

/**
 * Mirror of FileSizePercentListener. Here picker holds the percentage and sizePicker the KB size.
 */
public class FileSizePickerListener implements NumberPicker.OnValueChangeListener {
    public final ImageViewer viewer;
    public final TextView statusText;
    public final CardView card;
    public final int originalSize;
    public final NumberPicker picker;
    public final String path;
    public final String file;
    public final int height;
    public final int width;
    public final NumberPicker sizePicker;

    public FileSizePickerListener(ImageViewer viewer, TextView statusText, CardView card, int originalSize, NumberPicker picker, String path, String file, int height, int width, NumberPicker sizePicker) {
        this.viewer = viewer;
        this.statusText = statusText;
        this.card = card;
        this.originalSize = originalSize;
        this.picker = picker;
        this.path = path;
        this.file = file;
        this.height = height;
        this.width = width;
        this.sizePicker = sizePicker;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        statusText.setText(R.string.Processing);
        card.setVisibility(View.VISIBLE);
        // newVal is a size in KB. The percentage is truncated, e.g. 300 of 800 gives 37, and
        // originalSize must not be 0.
        viewer.customFileSize = newVal;
        viewer.customFileSizePercentage = (viewer.customFileSize * 100) / originalSize;
        picker.setValue(viewer.customFileSizePercentage);
        // The handler uses the calling thread's looper, so compression runs on that thread 500 ms
        // later, and several quick changes each queue their own run.
        Handler myHandler = new Handler();
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The target is read from viewer.customFileSize when this runs, not when it was
                // queued, so a later change also alters the size used here.
                viewer.compressToSize(path, file, height, width, viewer.customFileSize);
                // size in KB
                viewer.customFileSize = (int) (new File(file).length() / 1024L);
                sizePicker.setValue(viewer.customFileSize);
                // At 1000 KB and above the text switches to MB by dividing by 1000, so 1250 KB
                // shows as 1.25 MB.
                statusText.setText(viewer.getString(R.string.view) + " (" + ((viewer.customFileSize >= 1000) ? (NumberFormat.getInstance().format((float) viewer.customFileSize / 1000) + " " + viewer.getString(R.string.mb)) : (NumberFormat.getInstance().format(viewer.customFileSize) + " " + viewer.getString(R.string.kb))) + ")");
                // Recomputed from the measured size rather than the requested one, e.g. 310 of 800
                // gives 38.
                viewer.customFileSizePercentage = (viewer.customFileSize * 100) / originalSize;
                picker.setValue(viewer.customFileSizePercentage);
                // The card stays visible once the result text is shown.
                card.setVisibility(View.VISIBLE);
            }
        }, 500);
    }
}
