// Stand-in for AndroidPdfViewer's OnPageChangeListener: a(page, pageCount) each time a page (zero-based) is shown.
package d.j.a.a.j;

public interface d_2 {
    void a(int page, int pageCount);
}
