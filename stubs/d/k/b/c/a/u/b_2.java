// Stand-in for AdMob's InitializationStatus.
package d.k.b.c.a.u;

public class b_2 {
}
