// Stand-in for AndroidPdfViewer's OnLoadCompleteListener: loadComplete(nbPages) once a document has opened.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
