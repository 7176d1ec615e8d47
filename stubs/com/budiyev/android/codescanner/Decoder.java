// Stand-in for code-scanner's Decoder: decodes a frame's pixels with ZXing (every format it reads) and hands the result to its callback.
package com.budiyev.android.codescanner;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

public class Decoder {
    private volatile DecodeCallback mCallback;
    private final MultiFormatReader reader = new MultiFormatReader();

    public Decoder(DecodeCallback callback) {
        mCallback = callback;
        reader.setHints(null);
    }

    public void setCallback(DecodeCallback callback) {
        mCallback = callback;
    }

    /** Decodes one ARGB frame; true when a code was found and handed to the callback. */
    boolean decode(int width, int height, int[] argb) {
        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, argb))));
        } catch (ReaderException e) {
            return false;
        } finally {
            reader.reset();
        }
        DecodeCallback callback = mCallback;
        if (callback != null) callback.onDecoded(result);
        return true;
    }
}
