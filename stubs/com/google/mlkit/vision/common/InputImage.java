// Stand-in for ML Kit's InputImage: fromBitmap(bitmap, rotation) wraps a bitmap (every caller passes rotation 0); getHeight() is its height.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;

public class InputImage {
    private final Bitmap bitmap;
    private final int height;

    private InputImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        height = bitmap.getHeight();
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        return new InputImage(bitmap);
    }

    public Bitmap getBitmapInternal() {
        return bitmap;
    }

    public int getHeight() {
        return height;
    }
}
