// Stand-in for ML Kit's Text: a is the blocks (d_2), b the whole text; a block's d_4 is its lines (b_2), a line's d_4 its elements (a_3); c_2 is the text base with a() its text and b its bounding box.
package d.k.e.b.b;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    public final List<d_2> a;
    public final String b;

    public a_2(List<d_2> blocks) {
        a = blocks;
        b = join(blocks, "\n");
    }

    static String join(List<? extends c_2> parts, String separator) {
        List<String> texts = new ArrayList<>();
        for (c_2 part : parts)
            texts.add(part.a());
        return String.join(separator, texts);
    }

    static Rect union(List<? extends c_2> parts) {
        Rect box = new Rect(parts.get(0).b);
        for (c_2 part : parts)
            box.union(part.b);
        return box;
    }

    public static class c_2 {
        private final String text;
        public final Rect b;

        c_2(String text, Rect box) {
            this.text = text;
            b = box;
        }

        public String a() {
            return text;
        }
    }

    public static class d_2 extends c_2 {
        public final List<b_2> d_4;

        public d_2(List<b_2> lines) {
            super(join(lines, "\n"), union(lines));
            d_4 = lines;
        }
    }

    public static class b_2 extends c_2 {
        public final List<a_3> d_4;

        public b_2(List<a_3> elements) {
            super(join(elements, " "), union(elements));
            d_4 = elements;
        }
    }

    public static class a_3 extends c_2 {
        public a_3(String text, Rect box) {
            super(text, box);
        }
    }
}
