// Stand-in for Play Core's OnSuccessListener: a is onSuccess.
package d.k.b.e.a.i;

public interface c_2 {
    void a(Object result);
}
