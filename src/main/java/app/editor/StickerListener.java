/*
 * Operation listener for the sticker view, bound to one editor, with no callbacks overridden here.
 */
package app.editor;

import com.renbera.activity.DocumentEditorActivity;
import com.renbera.sticker.StickerView;

public class StickerListener implements StickerView.OperationListener {
        public final DocumentEditorActivity editor;
        public StickerListener(DocumentEditorActivity editor) {
            this.editor = editor;
        }
    }
