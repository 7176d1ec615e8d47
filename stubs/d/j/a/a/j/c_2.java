// Stand-in for AndroidPdfViewer's OnLongPressListener: a(event) on a long press on the page.
package d.j.a.a.j;

import android.view.MotionEvent;

public interface c_2 {
    default void a(MotionEvent e) {
    }
}
