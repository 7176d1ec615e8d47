// Stand-in for AdMob's AdRequest and AdRequest.Builder (a_2): a request with no settings.
package d.k.b.c.a;

public class e_2 {
    public e_2(a_2 builder) {
    }

    public static class a_2 {
    }
}
