// Stand-in for AndroidPdfViewer's FileSource: the PDF file a PDFView opens.
package d.j.a.a.m;

import java.io.File;

public class a_2 {
    public final File file;

    public a_2(File file) {
        this.file = file;
    }
}
