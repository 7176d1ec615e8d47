/*
 * When text recognition fails, shows the error message in a short toast and closes the OCR
 * progress dialog.
 */
package app.ui;

import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;

import com.renbera.OCR;

public class OcrFailureListener implements OnFailureListener {
    public final OCR ocr;

    public OcrFailureListener(OCR ocr) {
        this.ocr = ocr;
    }

    @Override
    public void onFailure(Exception e) {
        Toast.makeText(ocr, new StringBuilder("Error Getting Text\n").append(e.getMessage()).toString(), Toast.LENGTH_SHORT).show();
        // dismissAllowingStateLoss avoids an exception if the failure arrives after the activity's
        // state has been saved.
        ocr.progressDialog.dismissAllowingStateLoss();
    }
}
