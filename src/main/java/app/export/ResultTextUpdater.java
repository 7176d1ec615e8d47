/*
 * Runnable that shows the text of one recognized line in the export progress dialog's preview
 * field.
 */
package app.export;

import com.google.mlkit.vision.text.Text;

public class ResultTextUpdater implements Runnable {
    public final Text.Line line;

    public ResultTextUpdater(OverlayWriter overlayWriter, Text.Line line) {
        this.line = line;
    }

    @Override
    public void run() {
        PdfExporter.previewText.setText(line.getText());
    }
}
