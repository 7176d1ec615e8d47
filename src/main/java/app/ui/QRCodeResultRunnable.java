package app.ui;

import android.view.View;

import com.renbera.QRCodeScanner;

public class QRCodeResultRunnable implements Runnable {
    public final QRCodeScanner.DecodeCallback scannerTask;
    public final com.google.zxing.Result result;

    public QRCodeResultRunnable(QRCodeScanner.DecodeCallback scannerTask, com.google.zxing.Result result) {
        this.scannerTask = scannerTask;
        this.result = result;
    }

    @Override
    public void run() {
        QRCodeScanner qrCodeScanner = this.scannerTask.outer;
        qrCodeScanner.scanResultText = this.result.getText();
        qrCodeScanner.showResultDialog(qrCodeScanner.scanResultText);
        QRCodeScanner qrCodeScanner2 = this.scannerTask.outer;
        qrCodeScanner2.resultTextView.setText(qrCodeScanner2.scanResultText);
        this.scannerTask.outer.resultLayout.setVisibility(View.VISIBLE);
        if (this.scannerTask.outer.scanResultText.contains("http")) {
            QRCodeScanner qrCodeScanner3 = this.scannerTask.outer;
            ScanUtils.openUrl(qrCodeScanner3, qrCodeScanner3.scanResultText);
            this.scannerTask.outer.openLinkButton.setVisibility(View.VISIBLE);
        } else if (this.scannerTask.outer.scanResultText.contains("upi:")) {
            QRCodeScanner qrCodeScanner4 = this.scannerTask.outer;
            qrCodeScanner4.openUpiPayment(qrCodeScanner4.scanResultText);
        } else {
            this.scannerTask.outer.openLinkButton.setVisibility(View.INVISIBLE);
        }
    }
}
