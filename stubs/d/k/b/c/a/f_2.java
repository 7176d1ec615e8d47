// Stand-in for AdMob's AdSize: the banner size constant the code asks for.
package d.k.b.c.a;

public class f_2 {
    public static final f_2 h = new f_2();
}
