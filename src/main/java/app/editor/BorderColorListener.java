/*
 * Records each color bar change as the editor's border color, then applies it to the current
 * border target.
 */
package app.editor;

import com.divyanshu.colorseekbar.ColorSeekBar;
import com.renbera.activity.DocumentEditorActivity;

public class BorderColorListener implements ColorSeekBar.OnColorChangeListener {
        public final DocumentEditorActivity editor;
        public BorderColorListener(DocumentEditorActivity editor) {
            this.editor = editor;
        }
        @Override
        public void onColorChangeListener(int color) {
            editor.borderColor = color;
            DocumentEditorActivity activity = DocumentEditorActivity.instance;
            // The static instance supplies both the activity and its border target, not the editor
            // held by this listener.
            activity.applyBorderColor(color, activity, activity.borderTarget);
        }
    }
