// Stand-in for QRGenerator's QRGEncoder: getBitmap() draws the code with ZXing.
package androidmads.library.qrgenearator;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

public class QRGEncoder {
    private int dimension;
    private String contents;
    private BarcodeFormat format;
    private boolean encoded;

    /** Only the text type ("TEXT_TYPE") is encoded; its contents are the data as given. */
    public QRGEncoder(String data, Bundle bundle, String type, int dimension) {
        this.dimension = dimension;
        format = BarcodeFormat.QR_CODE;
        if ("TEXT_TYPE".equals(type) && data != null && !data.isEmpty()) {
            contents = data;
            encoded = true;
        }
    }

    /** The code as a black-on-white dimension x dimension bitmap; null when nothing is encoded. */
    public Bitmap getBitmap() throws WriterException {
        if (!encoded) return null;
        Map<EncodeHintType, Object> hints = null;
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) > 0xFF) {
                hints = new EnumMap<>(EncodeHintType.class);
                hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
                break;
            }
        }
        BitMatrix matrix = new MultiFormatWriter().encode(contents, format, dimension, dimension, hints);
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
