// Stand-in for AdMob's AdListener: c is onAdFailedToLoad.
package d.k.b.c.a;

public abstract class c_2 {
    public void c(j_2 error) {
    }
}
