package app.export;

import d.k.e.b.b.Text;

public class ResultTextUpdater implements Runnable {
    public final Text.b_2 result;

    public ResultTextUpdater(OverlayWriter overlayWriter, Text.b_2 resultMine) {
        result = resultMine;
    }

    @Override
    public void run() {
        // Shows the recognized text in the progress dialog's preview.
        PdfExporter.previewText.setText(result.a());
    }
}
