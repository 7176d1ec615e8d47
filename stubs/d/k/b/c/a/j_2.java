// Stand-in for AdMob's LoadAdError: b is the message.
package d.k.b.c.a;

public class j_2 {
    public final String b;

    public j_2(String message) {
        b = message;
    }
}
