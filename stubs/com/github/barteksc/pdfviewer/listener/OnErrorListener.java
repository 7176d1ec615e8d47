// Stand-in for AndroidPdfViewer's OnErrorListener: onError(t) gets the reason a document did not open (PdfPasswordException for a missing or wrong password).
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
