// Stand-in for ML Kit's Text: getTextBlocks() and getText() of the whole; a TextBlock's getLines(), a Line's getElements(); every part (TextBase) has getText() and getBoundingBox().
package com.google.mlkit.vision.text;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Parts are built from words: Line text joins elements with spaces, TextBlock and Text text join
 * with newlines, and each box is its children's union; unlike ML Kit, there are no corner points
 * or recognized language.
 */
public class Text {
    private final List<TextBlock> textBlocks;
    private final String text;

    public Text(List<TextBlock> blocks) {
        textBlocks = blocks;
        text = join(blocks, "\n");
    }

    public List<TextBlock> getTextBlocks() {
        return Collections.unmodifiableList(textBlocks);
    }

    public String getText() {
        return text;
    }

    static String join(List<? extends TextBase> parts, String separator) {
        List<String> texts = new ArrayList<>();
        for (TextBase part : parts)
            texts.add(part.getText());
        return String.join(separator, texts);
    }

    static Rect union(List<? extends TextBase> parts) {
        Rect box = new Rect(parts.get(0).getBoundingBox());
        for (TextBase part : parts)
            box.union(part.getBoundingBox());
        return box;
    }

    public static class TextBase {
        private final String text;
        private final Rect boundingBox;

        TextBase(String text, Rect box) {
            this.text = text;
            boundingBox = box;
        }

        public String getText() {
            return text;
        }

        public Rect getBoundingBox() {
            return boundingBox;
        }
    }

    public static class TextBlock extends TextBase {
        private final List<Line> lines;

        public TextBlock(List<Line> lines) {
            super(join(lines, "\n"), union(lines));
            this.lines = lines;
        }

        public List<Line> getLines() {
            return lines;
        }
    }

    public static class Line extends TextBase {
        private final List<Element> elements;

        public Line(List<Element> elements) {
            super(join(elements, " "), union(elements));
            this.elements = elements;
        }

        public List<Element> getElements() {
            return elements;
        }
    }

    public static class Element extends TextBase {
        public Element(String text, Rect box) {
            super(text, box);
        }
    }
}
