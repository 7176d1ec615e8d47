/*
 * Keeps the editor's pen color and its drawing view in step with each color bar change. The value
 * is stored before it is pushed to the view.
 */
package app.editor;

import com.divyanshu.colorseekbar.ColorSeekBar;
import com.renbera.activity.DocumentEditorActivity;

public class PenColorListener implements ColorSeekBar.OnColorChangeListener {
        public final DocumentEditorActivity editor;
        public PenColorListener(DocumentEditorActivity editor) {
            this.editor = editor;
        }
        @Override
        public void onColorChangeListener(int color) {
            editor.penColor = color;
            editor.drawingView.setPenColor(color);
        }
    }
