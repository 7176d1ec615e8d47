/*
 * Makes the clicked font the watermark font. It stores the resource id and the loaded Typeface on
 * the activity and applies the typeface to watermarkTextView. It then refreshes the watermark with
 * the activity's watermark and sticker views. Last, it records the position in
 * EffectConstants.selectedFont and rebinds the list so the highlight moves.
 */
package app.theme.editor;

import android.graphics.Typeface;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.renbera.activity.DocumentEditorActivity;

import app.ui.effects.EffectConstants;

public class FontClickListener implements View.OnClickListener {
    public final FontAdapter owner;
    public final int position;

    public FontClickListener(FontAdapter outer, int itemPosition) {
        owner = outer;
        position = itemPosition;
    }

    @Override
    public void onClick(View v) {
        DocumentEditorActivity documentEditorActivity = (DocumentEditorActivity) owner.activity;
        // The list holds font resource ids, as required by ResourcesCompat.getFont.
        documentEditorActivity.watermarkFontRes = owner.fontResIds.get(position).intValue();
        Typeface typeface = ResourcesCompat.getFont(documentEditorActivity, documentEditorActivity.watermarkFontRes);
        documentEditorActivity.watermarkTypeface = typeface;
        documentEditorActivity.watermarkTextView.setTypeface(typeface);
        documentEditorActivity.refreshWatermark(documentEditorActivity.watermarkView, documentEditorActivity, documentEditorActivity.stickerView);
        // Recorded after the watermark update; notifyDataSetChanged must follow so FontAdapter
        // reads the new value.
        EffectConstants.selectedFont = position;
        owner.notifyDataSetChanged();
    }
}
