// Stand-in for AndroidPdfViewer's OnPageErrorListener: a(page, t) when a page cannot be rendered.
package d.j.a.a.j;

public interface e_2 {
    default void a(int page, Throwable t) {
    }
}
