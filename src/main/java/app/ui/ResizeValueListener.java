/*
 * Reacts to a percentage picker by scaling baseWidth and baseHeight by the new value and syncing
 * the width and height pickers. It then re-encodes inputPath into outputPath at that size and the
 * viewer's compressQuality. Finally it shows the percentage, dimensions and resulting file size in
 * sizeLabel.
 */
package app.ui;

import android.widget.NumberPicker;
import android.widget.TextView;

import com.renbera.ImageViewer;
import com.renbera.R;

import app.common.text.format.FormatUtils;

import java.io.File;
import java.text.NumberFormat;

public class ResizeValueListener implements NumberPicker.OnValueChangeListener {
    public final ImageViewer viewer;
    public final int baseWidth;
    public final int baseHeight;
    public final NumberPicker widthPicker;
    public final NumberPicker heightPicker;
    public final String inputPath;
    public final String outputPath;
    public final TextView sizeLabel;

    public ResizeValueListener(ImageViewer viewer, int baseWidth, int baseHeight,
                               NumberPicker widthPicker, NumberPicker heightPicker,
                               String inputPath, String outputPath, TextView sizeLabel) {
        this.viewer = viewer;
        this.baseWidth = baseWidth;
        this.baseHeight = baseHeight;
        this.widthPicker = widthPicker;
        this.heightPicker = heightPicker;
        this.inputPath = inputPath;
        this.outputPath = outputPath;
        this.sizeLabel = sizeLabel;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        viewer.customDimensionPercentage = newVal;
        // Integer math truncates. With a 2480 x 3508 base, a value of 50 gives 1240 x 1754, and 33
        // gives 818 x 1157.
        viewer.customWidth = baseWidth * newVal / 100;
        viewer.customHeight = baseHeight * newVal / 100;
        // NumberPicker.setValue does not call the change listener, so syncing the other pickers
        // does not loop back here.
        widthPicker.setValue(viewer.customWidth);
        heightPicker.setValue(viewer.customHeight);
        viewer.resizeAndSave(inputPath, outputPath, viewer.customHeight, viewer.customWidth, viewer.compressQuality);
        int kb = FormatUtils.fileSizeKb(new File(outputPath), 1024L);
        // Sizes of 1000 kb and above switch to MB, using a divisor of 1000.
        sizeLabel.setText(NumberFormat.getInstance().format(viewer.customDimensionPercentage) + "%    " + NumberFormat.getInstance().format(viewer.customWidth) + " x " + NumberFormat.getInstance().format(viewer.customHeight) + "    " + (kb >= 1000 ? NumberFormat.getInstance().format(kb / 1000.0f) + " " + viewer.getString(R.string.mb) : NumberFormat.getInstance().format(kb) + " " + viewer.getString(R.string.kb)));
    }
}
