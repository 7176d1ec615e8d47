// Stand-in for Play Core's OnCompleteListener: a is onComplete.
package d.k.b.e.a.i;

public interface a_2<T> {
    void a(r<T> task);
}
