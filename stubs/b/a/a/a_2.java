// Stand-in for QRGenerator's QRGEncoder: a = dimension, b = contents, c = format, d_4 = encoded; getBitmap() draws the code with ZXing.
package b.a.a;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

public class a_2 {
    public int a;
    public String b;
    public BarcodeFormat c;
    public boolean d_4;

    /** Only the text type ("TEXT_TYPE") is encoded; its contents are the data as given. */
    public a_2(String data, Bundle bundle, String type, int dimension) {
        a = dimension;
        c = BarcodeFormat.QR_CODE;
        if ("TEXT_TYPE".equals(type) && data != null && !data.isEmpty()) {
            b = data;
            d_4 = true;
        }
    }

    /** The code as a black-on-white a x a bitmap; null when nothing is encoded. */
    public Bitmap getBitmap() throws WriterException {
        if (!d_4) return null;
        Map<EncodeHintType, Object> hints = null;
        for (int i = 0; i < b.length(); i++) {
            if (b.charAt(i) > 0xFF) {
                hints = new EnumMap<>(EncodeHintType.class);
                hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
                break;
            }
        }
        BitMatrix matrix = new MultiFormatWriter().encode(b, c, a, a, hints);
        int width = matrix.getWidth(), height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
