package app.export;

import d.k.e.b.b.a_2;

public class ResultTextUpdater implements Runnable {
    public final a_2.b_2 result;

    public ResultTextUpdater(OverlayWriter overlayWriter, a_2.b_2 resultMine) {
        result = resultMine;
    }

    @Override
    public void run() {
        // Shows the recognized text in the progress dialog's preview.
        PdfExporter.previewText.setText(result.a());
    }
}
