package app.ui;

import com.renbera.PDFViewer;

public class UpdateTextRunnable implements Runnable {

    public final PDFViewer.TextResultListener scannerRef;
    public final d.k.e.b.b.a_2.b_2 info;

    public UpdateTextRunnable(PDFViewer.TextResultListener listener, d.k.e.b.b.a_2.b_2 info) {
        this.scannerRef = listener;
        this.info = info;
    }

    @Override
    public void run() {
        scannerRef.outer.textViewPreview.setText(info.a());
    }
}
