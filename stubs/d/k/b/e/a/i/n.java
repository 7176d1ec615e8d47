// Stand-in for Play Core's TaskCompletionSource: a is its task.
package d.k.b.e.a.i;

public class n<T> {
    public final r<T> a = new r<>();
}
