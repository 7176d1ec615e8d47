// Stand-in for Play Core's ReviewException, with its error code.
package d.k.b.e.a.g;

public class a_2 extends Exception {
    public a_2(int errorCode) {
        super("Review error " + errorCode);
    }
}
