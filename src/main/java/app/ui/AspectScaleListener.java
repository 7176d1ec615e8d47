/*
 * Reacts to a NumberPicker change by deriving a set of target dimensions on the shared ImageViewer
 * and pushing them into two other pickers. It then re-encodes the image from inputPath to
 * outputPath and shows the percentage, dimensions and resulting file size in sizeLabel. The new
 * value is kept as customHeight, and the other two figures are scaled from it by baseWidth.
 */
package app.ui;

import android.widget.NumberPicker;
import android.widget.TextView;

import com.renbera.ImageViewer;
import com.renbera.R;

import app.common.text.format.FormatUtils;

import java.io.File;
import java.text.NumberFormat;

public class AspectScaleListener implements NumberPicker.OnValueChangeListener {
    public final ImageViewer viewer;
    public final int baseWidth;
    public final int baseHeight;
    public final NumberPicker widthPicker;
    public final NumberPicker heightPicker;
    public final String inputPath;
    public final String outputPath;
    public final TextView sizeLabel;

    public AspectScaleListener(ImageViewer viewer, int baseWidth, int baseHeight,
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
        viewer.customHeight = newVal;
        // This is integer math against baseWidth, which must not be zero. With baseWidth 1000,
        // baseHeight 1500 and newVal 500, the percentage is 50 and customWidth is 750.
        viewer.customDimensionPercentage = newVal * 100 / baseWidth;
        viewer.customWidth = baseHeight * newVal / baseWidth;
        widthPicker.setValue(viewer.customDimensionPercentage);
        heightPicker.setValue(viewer.customWidth);
        viewer.resizeAndSave(inputPath, outputPath, viewer.customHeight, viewer.customWidth, viewer.compressQuality);
        // Sizes of 1000 kb or more are shown in MB. For example, 1536 kb reads as 1.536 followed
        // by the mb string in an English locale.
        int kb = FormatUtils.fileSizeKb(new File(outputPath), 1024L);
        sizeLabel.setText(NumberFormat.getInstance().format(viewer.customDimensionPercentage) + "%    " + NumberFormat.getInstance().format(viewer.customWidth) + " x " + NumberFormat.getInstance().format(viewer.customHeight) + "    " + (kb >= 1000 ? NumberFormat.getInstance().format(kb / 1000.0f) + " " + viewer.getString(R.string.mb) : NumberFormat.getInstance().format(kb) + " " + viewer.getString(R.string.kb)));
    }
}
