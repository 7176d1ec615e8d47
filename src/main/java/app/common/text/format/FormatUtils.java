/*
 * Static string and size helpers, each independent and stateless: some join text by plain
 * concatenation or StringBuilder appends, one turns a file length into whole units, and two append
 * a formatted number followed by a separator.
 */
package app.common.text.format;

import java.io.File;
import java.text.NumberFormat;

public class FormatUtils {
    public static String concat(String a, String b) {
        return a + b;
    }

    public static StringBuilder newBuilder(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder keyBuilder(String a, String b) {
        return new StringBuilder(a).append(b);
    }

    /**
     * Appends to the caller's builder and returns its text, so base itself is changed: base "scan"
     * with "_1" and ".jpg" yields "scan_1.jpg", and base then holds that text.
     */
    public static String buildFileName(StringBuilder base, String suffix, String ext) {
        return base.append(suffix).append(ext).toString();
    }

    public static String joinPath(String a, String b) {
        return a + b;
    }

    public static String prefixIndex(String prefix, int i) {
        return prefix + i;
    }

    /** File length divided by divisor (KB with 1024). */
    public static int fileSizeKb(File f, long divisor) {
        // Integer division then a cast truncates: a 2500-byte file with divisor 1024 gives 2;
        // divisor must not be 0.
        return (int) (f.length() / divisor);
    }

    public static void appendFormattedFloat(NumberFormat nf, float v, StringBuilder sb, String sep) {
        sb.append(nf.format(v)).append(sep);
    }

    public static void appendFormattedInt(NumberFormat nf, int v, StringBuilder sb, String sep) {
        sb.append(nf.format(v)).append(sep);
    }
}
