package app.export;

import com.google.mlkit.vision.text.Text;

public class ResultTextUpdater implements Runnable {
    public final Text.Line result;

    public ResultTextUpdater(OverlayWriter overlayWriter, Text.Line resultMine) {
        result = resultMine;
    }

    @Override
    public void run() {
        // Shows the recognized text in the progress dialog's preview.
        PdfExporter.previewText.setText(result.getText());
    }
}
