// Stand-in for AndroidPdfViewer's OnLoadCompleteListener: a(nbPages) once a document has opened.
package d.j.a.a.j;

public interface b_2 {
    void a(int nbPages);
}
