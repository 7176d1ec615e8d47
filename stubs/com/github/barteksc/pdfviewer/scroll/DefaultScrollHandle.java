// Stand-in for AndroidPdfViewer's DefaultScrollHandle: a PDFView with a handle shows "page / count" at its side.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

public class DefaultScrollHandle {
    public final Context context;

    public DefaultScrollHandle(Context context) {
        this.context = context;
    }
}
