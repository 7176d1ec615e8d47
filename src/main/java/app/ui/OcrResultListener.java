/*
 * Puts the recognised text into the OCR screen's edit field and then closes its progress dialog.
 */
package app.ui;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.text.Text;
import com.renbera.OCR;

public class OcrResultListener implements OnSuccessListener<Text> {
    public final OCR ocr;

    public OcrResultListener(OCR ocr) {
        this.ocr = ocr;
    }

    @Override
    public void onSuccess(Text result) {
        String resultText = result.getText();
        ocr.editText.setText(resultText);
        // Dismissing while allowing state loss keeps a result that arrives after state saving from
        // throwing.
        ocr.progressDialog.dismissAllowingStateLoss();
    }
}
