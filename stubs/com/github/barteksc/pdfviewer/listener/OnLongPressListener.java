// Stand-in for AndroidPdfViewer's OnLongPressListener: onLongPress(event) on a long press on the page.
package com.github.barteksc.pdfviewer.listener;

import android.view.MotionEvent;

public interface OnLongPressListener {
    default void onLongPress(MotionEvent e) {
    }
}
