package app.ui;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.renbera.PDFViewer;

public class PDFViewerCallback implements OnLoadCompleteListener {

    public PDFViewerCallback(PDFViewer viewer) {
    }

    /**
     * The preview needs nothing once its document has loaded.
     */
    @Override
    public void loadComplete(int nbPages) {
    }
}
