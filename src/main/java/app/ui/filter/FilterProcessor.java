/*
 * Each filter builds a ColorMatrix and draws the input through it onto a new bitmap of the same
 * size. None of the methods reads its Context argument.
 */
package app.ui.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * The editor's eleven filters. Each returns a new filtered copy and leaves its input unchanged.
 */
public class FilterProcessor {

    /** Mono. */
    public Bitmap applyMono(Context context, Bitmap bitmap) {
        ColorMatrix m = new ColorMatrix();
        m.setSaturation(0);
        return apply(bitmap, m);
    }

    /** Sepia. */
    public Bitmap applySepia(Context context, Bitmap bitmap) {
        return apply(bitmap, sepia());
    }

    /** Negative. */
    public Bitmap applyNegative(Context context, Bitmap bitmap) {
        // Gives 255 minus each channel, so 0 becomes 255 and 200 becomes 55.
        return apply(bitmap, linear(-1, -1, -1, 255));
    }

    /** High contrast. */
    public Bitmap applyHighContrast(Context context, Bitmap bitmap) {
        // Contrast stretches around 128: 128 stays 128, 200 becomes 236, and 40 gives −4, which is
        // clamped to 0.
        return apply(bitmap, linear(1.5f, 1.5f, 1.5f, -64));
    }

    /** Bright. */
    public Bitmap applyBright(Context context, Bitmap bitmap) {
        // Adds 40 to each channel, so any value of 215 or more clips to 255.
        return apply(bitmap, linear(1, 1, 1, 40));
    }

    /** Dark. */
    public Bitmap applyDark(Context context, Bitmap bitmap) {
        return apply(bitmap, linear(1, 1, 1, -40));
    }

    /** Cool. */
    public Bitmap applyCool(Context context, Bitmap bitmap) {
        return apply(bitmap, linear(.9f, 1, 1.2f, 0));
    }

    /** Warm. */
    public Bitmap applyWarm(Context context, Bitmap bitmap) {
        return apply(bitmap, linear(1.2f, 1.05f, .85f, 0));
    }

    /** Vintage: faded sepia. */
    public Bitmap applyVintage(Context context, Bitmap bitmap) {
        ColorMatrix m = sepia();
        // postConcat runs the fade after sepia, scaling each sepia channel by 0.8 and adding 30,
        // so 255 becomes 234 and 0 becomes 30.
        m.postConcat(linear(.8f, .8f, .8f, 30));
        return apply(bitmap, m);
    }

    /** Vivid. */
    public Bitmap applyVivid(Context context, Bitmap bitmap) {
        ColorMatrix m = new ColorMatrix();
        m.setSaturation(1.8f);
        return apply(bitmap, m);
    }

    /** Fade. */
    public Bitmap applyFade(Context context, Bitmap bitmap) {
        // Squeezes channels into a narrower band: 0 becomes 50 and 255 becomes about 228.
        return apply(bitmap, linear(.7f, .7f, .7f, 50));
    }

    private static ColorMatrix sepia() {
        // Each output channel is a weighted sum of the input red, green and blue. White's red row
        // sums to 1.351, so the result clamps to 255.
        return new ColorMatrix(new float[]{
                .393f, .769f, .189f, 0, 0,
                .349f, .686f, .168f, 0, 0,
                .272f, .534f, .131f, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** out = scale * channel + offset per colour channel; alpha unchanged. */
    private static ColorMatrix linear(float r, float g, float b, float offset) {
        // The fifth column is the additive term, in the 0 to 255 channel scale.
        return new ColorMatrix(new float[]{
                r, 0, 0, 0, offset,
                0, g, 0, 0, offset,
                0, 0, b, 0, offset,
                0, 0, 0, 1, 0});
    }

    private static Bitmap apply(Bitmap bitmap, ColorMatrix matrix) {
        // The output is always ARGB_8888, whatever the input's configuration.
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        // The colour filter acts only while drawing, so the input's pixels are never written.
        new Canvas(out).drawBitmap(bitmap, 0, 0, paint);
        return out;
    }
}
