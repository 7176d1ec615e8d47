// Stand-in for ML Kit's TextRecognition: getClient gives the text recognizer (see TextRecognizerImpl).
package com.google.mlkit.vision.text;

import com.google.mlkit.vision.text.internal.TextRecognizerImpl;

public class TextRecognition {
    public static TextRecognizerImpl getClient(d.k.e.b.b.e.a_2 options) {
        return new TextRecognizerImpl();
    }
}
