// Stand-in for AndroidPdfViewer's OnPageChangeListener: onPageChanged(page, pageCount) each time a page (zero-based) is shown.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
