/*
 * Applies each color bar change straight to the editor's text view. Unlike the pen and border
 * listeners, it stores no color on the editor.
 */
package app.editor;

import com.divyanshu.colorseekbar.ColorSeekBar;
import com.renbera.activity.DocumentEditorActivity;

public class TextColorListener implements ColorSeekBar.OnColorChangeListener {
        public final DocumentEditorActivity editor;
        public TextColorListener(DocumentEditorActivity editor) {
            this.editor = editor;
        }
        @Override
        public void onColorChangeListener(int color) {
            editor.textView.setTextColor(color);
        }
    }
