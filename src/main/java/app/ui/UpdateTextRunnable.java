package app.ui;

import com.google.mlkit.vision.text.Text;
import com.renbera.PDFViewer;

public class UpdateTextRunnable implements Runnable {

    public final PDFViewer.TextResultListener scannerRef;
    public final Text.Line info;

    public UpdateTextRunnable(PDFViewer.TextResultListener listener, Text.Line info) {
        this.scannerRef = listener;
        this.info = info;
    }

    @Override
    public void run() {
        scannerRef.outer.textViewPreview.setText(info.getText());
    }
}
