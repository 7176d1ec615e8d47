// Stand-in for Pdfium's PdfPasswordException: a document needs a password, or the one given is wrong.
package d.q.a;

import java.io.IOException;

public class b_2 extends IOException {
    public b_2(String message, Throwable cause) {
        super(message, cause);
    }
}
