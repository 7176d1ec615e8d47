// Stand-in for AndroidPdfViewer's OnPageErrorListener: onPageError(page, t) when a page cannot be rendered.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {
    default void onPageError(int page, Throwable t) {
    }
}
