// Stand-in for AndroidPdfViewer's OnErrorListener: a(t) gets the reason a document did not open (d.q.a.b_2 for a missing or wrong password).
package d.j.a.a.j;

public interface a_2 {
    void a(Throwable t);
}
