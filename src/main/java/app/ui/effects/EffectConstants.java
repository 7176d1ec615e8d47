/*
 * Static fields that screens write and read to pass values to one another, plus five preset colour
 * filters built once when the class loads.
 */
package app.ui.effects;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/** Static state shared between screens. */
public class EffectConstants {
    public static final String descendingDate = "Descending date";
    public static final String descendingName = "Descending name";

    /** Tag tab shown in the document list. */
    public static String currentTag = "All Docs";
    /** "android.intent.action.MOVE", "android.intent.action.COPY" or "". */
    public static String pendingAction = "";
    public static String pendingPositions = "";
    public static String pendingFolder = "";
    public static String captureMode;

    /** Result of the crop screen and of the editor. */
    public static Bitmap scannedBitmap;
    /** Input of the editor. */
    public static Bitmap sourceBitmap;
    public static Bitmap defaultBitmap;

    public static int resumeCount = 0;
    public static int selectedFont = 0;
    public static int selectedFilter = 0;

    /** 0 = none, 1..4 = colour effects. */
    public static ColorMatrixColorFilter[] colorFilters = {
            new ColorMatrixColorFilter(new ColorMatrix()),
            saturation(0f),
            scale(1.2f, 1.0f, 0.8f),
            scale(0.8f, 1.0f, 1.2f),
            saturation(2f)
    };

    /**
     * A saturation of 0 gives grey and 2 doubles colour strength; these build entries 1 and 4.
     */
    private static ColorMatrixColorFilter saturation(float s) {
        ColorMatrix m = new ColorMatrix();
        m.setSaturation(s);
        return new ColorMatrixColorFilter(m);
    }

    /**
     * Alpha is kept at 1. For example, entry 2, with factors 1.2, 1.0 and 0.8, turns a grey of 100
     * into 120, 100 and 80.
     */
    private static ColorMatrixColorFilter scale(float r, float g, float b) {
        ColorMatrix m = new ColorMatrix();
        m.setScale(r, g, b, 1f);
        return new ColorMatrixColorFilter(m);
    }
}
