package app.ui;

import com.renbera.PDFViewer;

public class PDFViewerCallback implements d.j.a.a.j.b_2 {

    public PDFViewerCallback(PDFViewer viewer) {
    }

    /**
     * The preview needs nothing once its document has loaded.
     */
    @Override
    public void a(int nbPages) {
    }
}
