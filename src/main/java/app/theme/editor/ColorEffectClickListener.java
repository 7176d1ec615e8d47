package app.theme.editor;

import android.view.View;

import com.renbera.activity.DocumentEditorActivity;

import app.ui.effects.EffectConstants;

/**
 * Applies the colour filter at the bound position to the editor's source image. The owner's
 * activity must be a DocumentEditorActivity, or the cast throws.
 */
public class ColorEffectClickListener implements View.OnClickListener {
    public final ColorEffectAdapter owner;
    public final int position;

    public ColorEffectClickListener(ColorEffectAdapter outer, int itemPosition) {
        owner = outer;
        position = itemPosition;
    }

    @Override
    public void onClick(View v) {
        DocumentEditorActivity documentEditorActivity = (DocumentEditorActivity) owner.activity;
        // This indexes colorFilters directly, so the position must equal the filter index used when
        // the row was built.
        documentEditorActivity.photoEditorView.getSource().setColorFilter(EffectConstants.colorFilters[position]);
    }
}
