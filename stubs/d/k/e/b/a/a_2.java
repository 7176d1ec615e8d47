// Stand-in for ML Kit's InputImage: a(bitmap, rotation) wraps a bitmap (every caller passes rotation 0); c is its height.
package d.k.e.b.a;

import android.graphics.Bitmap;

public class a_2 {
    public final Bitmap bitmap;
    public final int c;

    private a_2(Bitmap bitmap) {
        this.bitmap = bitmap;
        c = bitmap.getHeight();
    }

    public static a_2 a(Bitmap bitmap, int rotationDegrees) {
        return new a_2(bitmap);
    }
}
