package app.ui;

import com.renbera.OCR;

public class OcrResultListener implements d.k.b.c.m.f_2 {
    public final OCR ocr;

    public OcrResultListener(OCR ocr) {
        this.ocr = ocr;
    }

    @Override
    public void a(Object result) {
        // Any result that is not a d.k.e.b.b.a_2 throws ClassCastException here.
        String resultText = ((d.k.e.b.b.a_2) result).b;
        ocr.editText.setText(resultText);
        ocr.progressDialog.dismissAllowingStateLoss();
    }
}
