// Stand-in for ML Kit's Latin TextRecognizerOptions: c is the default options.
package d.k.e.b.b.e;

public class a_2 {
    public static final a_2 c = new a_2();
}
