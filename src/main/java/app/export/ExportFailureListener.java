package app.export;

import app.ui.ScanUtils;

import d.k.b.c.m.e_2;

public class ExportFailureListener implements e_2 {
    public final int pageIndex;

    public ExportFailureListener(int index) {
        pageIndex = index;
    }

    @Override
    public void b(Exception e) {
        // Recognition failure shows the error, then still moves on to the next page.
        ScanUtils.showError(PdfExporter.activity, e.getMessage());
        PdfExporter.advanceOrFinish(pageIndex);
    }
}
