/*
 * When its dialog is dismissed, it destroys the PDF viewer's ad view. It does nothing when the
 * viewer holds no ad view.
 */
package app.ui;

import android.content.DialogInterface;

import com.renbera.PDFViewer;

public class PDFViewerDismissListener implements DialogInterface.OnDismissListener {

    public final PDFViewer viewer;

    public PDFViewerDismissListener(PDFViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (viewer.adView != null) {
            viewer.adView.destroy();
        }
    }
}
