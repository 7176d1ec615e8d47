// Stand-in for ML Kit's TextRecognition: getClient gives the text recognizer (see TextRecognizerImpl).
package com.google.mlkit.vision.text;

import com.google.mlkit.vision.text.internal.TextRecognizerImpl;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

public class TextRecognition {
    public static TextRecognizerImpl getClient(TextRecognizerOptions options) {
        return new TextRecognizerImpl();
    }
}
