/*
 * Puts the text of one recognized line into the PDF viewer's preview text view.
 */
package app.ui;

import com.google.mlkit.vision.text.Text;
import com.renbera.PDFViewer;

public class UpdateTextRunnable implements Runnable {

    public final PDFViewer.TextResultListener listener;
    public final Text.Line line;

    public UpdateTextRunnable(PDFViewer.TextResultListener listener, Text.Line line) {
        this.listener = listener;
        this.line = line;
    }

    @Override
    public void run() {
        listener.outer.textViewPreview.setText(line.getText());
    }
}
