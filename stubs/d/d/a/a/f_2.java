// Stand-in for code-scanner's Decoder: decodes a frame's pixels with ZXing (every format it reads) and hands the result to its callback f.
package d.d.a.a;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

public class f_2 {
    public volatile d_2 f;
    private final MultiFormatReader reader = new MultiFormatReader();

    public f_2(d_2 callback) {
        f = callback;
        reader.setHints(null);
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
        d_2 callback = f;
        if (callback != null) callback.a(result);
        return true;
    }
}
