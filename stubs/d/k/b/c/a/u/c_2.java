// Stand-in for AdMob's OnInitializationCompleteListener: a is onInitializationComplete.
package d.k.b.c.a.u;

public interface c_2 {
    void a(b_2 status);
}
