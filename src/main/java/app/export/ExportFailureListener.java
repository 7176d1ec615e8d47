/*
 * Listener for a failed text-recognition task on one page: it shows the error message, then
 * continues the export at that page index.
 */
package app.export;

import app.ui.ScanUtils;

import com.google.android.gms.tasks.OnFailureListener;

public class ExportFailureListener implements OnFailureListener {
    public final int pageIndex;

    public ExportFailureListener(int index) {
        pageIndex = index;
    }

    @Override
    public void onFailure(Exception e) {
        ScanUtils.showError(PdfExporter.activity, e.getMessage());
        PdfExporter.advanceOrFinish(pageIndex);
    }
}
