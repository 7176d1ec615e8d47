// Stand-in for AndroidPdfViewer's DefaultScrollHandle: a PDFView with a handle shows "page / count" at its side.
package d.j.a.a.l;

import android.content.Context;

public class a_2 {
    public final Context context;

    public a_2(Context context) {
        this.context = context;
    }
}
