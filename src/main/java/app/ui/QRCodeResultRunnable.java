/*
 * Delivers a decoded QR result to the scanner screen. It stores and displays the text, then acts
 * on it: a link is opened, a UPI string starts a payment, and any other text hides the open-link
 * button.
 */
package app.ui;

import android.view.View;

import com.renbera.QRCodeScanner;

public class QRCodeResultRunnable implements Runnable {
    public final QRCodeScanner.DecodeCallback callback;
    public final com.google.zxing.Result result;

    public QRCodeResultRunnable(QRCodeScanner.DecodeCallback callback, com.google.zxing.Result result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        QRCodeScanner qrCodeScanner = callback.outer;
        qrCodeScanner.scanResultText = result.getText();
        qrCodeScanner.showResultDialog(qrCodeScanner.scanResultText);
        qrCodeScanner.resultTextView.setText(qrCodeScanner.scanResultText);
        qrCodeScanner.resultLayout.setVisibility(View.VISIBLE);
        // The link check comes first, so a text containing both "http" and "upi:" is treated as a
        // link.
        if (qrCodeScanner.scanResultText.contains("http")) {
            ScanUtils.openUrl(qrCodeScanner, qrCodeScanner.scanResultText);
            qrCodeScanner.openLinkButton.setVisibility(View.VISIBLE);
        } else if (qrCodeScanner.scanResultText.contains("upi:")) {
            // The visibility of the open-link button is left unchanged in this branch.
            qrCodeScanner.openUpiPayment(qrCodeScanner.scanResultText);
        } else {
            qrCodeScanner.openLinkButton.setVisibility(View.INVISIBLE);
        }
    }
}
