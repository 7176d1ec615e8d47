/*
 * Reacts to a width picker by taking the new value as customWidth. It derives the percentage and a
 * proportional height from baseWidth and baseHeight and pushes those into the other pickers. It
 * then re-encodes inputPath into outputPath and shows the figures and file size in sizeLabel.
 */
package app.ui;

import android.widget.NumberPicker;
import android.widget.TextView;

import com.renbera.ImageViewer;
import com.renbera.R;

import app.common.text.format.FormatUtils;

import java.io.File;
import java.text.NumberFormat;

public class ScaleValueListener implements NumberPicker.OnValueChangeListener {
    public final ImageViewer viewer;
    public final int baseWidth;
    public final int baseHeight;
    public final NumberPicker widthPicker;
    public final NumberPicker heightPicker;
    public final String inputPath;
    public final String outputPath;
    public final TextView sizeLabel;

    public ScaleValueListener(ImageViewer viewer, int baseWidth, int baseHeight,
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
        viewer.customWidth = newVal;
        // baseWidth must not be zero. With a 2000 x 3000 base and newVal 500, the percentage is 25
        // and the height 750. With newVal 333, they are 16 and 499.
        viewer.customDimensionPercentage = newVal * 100 / baseWidth;
        viewer.customHeight = baseHeight * newVal / baseWidth;
        // The picker held as widthPicker receives the percentage, not a width. setValue does not
        // fire its change listener, so this does not recurse.
        widthPicker.setValue(viewer.customDimensionPercentage);
        heightPicker.setValue(viewer.customHeight);
        viewer.resizeAndSave(inputPath, outputPath, viewer.customHeight, viewer.customWidth, viewer.compressQuality);
        int kb = FormatUtils.fileSizeKb(new File(outputPath), 1024L);
        sizeLabel.setText(NumberFormat.getInstance().format(viewer.customDimensionPercentage) + "%    " + NumberFormat.getInstance().format(viewer.customWidth) + " x " + NumberFormat.getInstance().format(viewer.customHeight) + "    " + (kb >= 1000 ? NumberFormat.getInstance().format(kb / 1000.0f) + " " + viewer.getString(R.string.mb) : NumberFormat.getInstance().format(kb) + " " + viewer.getString(R.string.kb)));
    }
}
