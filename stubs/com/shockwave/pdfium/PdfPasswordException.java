// Stand-in for Pdfium's PdfPasswordException: a document needs a password, or the one given is wrong.
package com.shockwave.pdfium;

import java.io.IOException;

public class PdfPasswordException extends IOException {
    public PdfPasswordException(String message, Throwable cause) {
        super(message, cause);
    }
}
