// Stand-in for code-scanner's DecoderWrapper: b is the running decoder.
package d.d.a.a;

public class g_2 {
    public final f_2 b;

    public g_2(f_2 decoder) {
        b = decoder;
    }
}
