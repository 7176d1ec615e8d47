// Stand-in for Pdfium's PdfDocument, holding its Bookmark (a_3): a = children, b = title, c = page index.
package d.q.a;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    public static class a_3 {
        public List<a_3> a = new ArrayList<>();
        public String b;
        public long c;
    }
}
