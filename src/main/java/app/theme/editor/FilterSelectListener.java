/*
 * Applies the filter at a clicked position to the editor's image and marks it as the selected
 * filter. It first stores the position in EffectConstants.selectedFilter and asks the adapter to
 * rebind, so the highlight moves. It then replaces the image in photoEditorView's source view with
 * the matching filter's output. Every filter starts from EffectConstants.sourceBitmap, so choices
 * don't stack: picking sepia and then mono gives mono of the untouched source, and position 0
 * restores the source itself.
 */
package app.theme.editor;

import android.view.View;

import com.renbera.activity.DocumentEditorActivity;

import app.ui.effects.EffectConstants;

public class FilterSelectListener implements View.OnClickListener {
    public final FilterAdapter owner;
    public final int position;

    public FilterSelectListener(FilterAdapter outer, int itemPosition) {
        owner = outer;
        position = itemPosition;
    }

    @Override
    public void onClick(View v) {
        // Set before the rebind, since onBindViewHolder reads this static value to choose the
        // selected styling.
        EffectConstants.selectedFilter = position;
        // Rebinds every row, not only the two whose highlight changed, which also reruns the
        // filter for each visible thumbnail.
        owner.notifyDataSetChanged();
        // The owner's activity must be a DocumentEditorActivity; the cast fails for any other
        // activity.
        DocumentEditorActivity documentEditorActivity = (DocumentEditorActivity) owner.activity;
        // These case numbers must match those in FilterAdapter.onBindViewHolder, so that the
        // applied result and the thumbnail come from the same filter method.
        switch (position) {
            case 0:
                // No processing for row 0; the stored source bitmap is shown as it is.
                documentEditorActivity.photoEditorView.getSource().setImageBitmap(EffectConstants.sourceBitmap);
                return;
            case 1:
                documentEditorActivity.photoEditorView.getSource().setImageBitmap(
                        documentEditorActivity.filterProcessor.applyMono(owner.activity, EffectConstants.sourceBitmap));
                return;
            case 2:
                documentEditorActivity.photoEditorView.getSource().setImageBitmap(
                        documentEditorActivity.filterProcessor.applySepia(owner.activity, EffectConstants.sourceBitmap));
                return;
            case 3:
                documentEditorActivity.photoEditorView.getSource().setImageBitmap(
                        documentEditorActivity.filterProcessor.applyNegative(owner.activity, EffectConstants.sourceBitmap));
                return;
            case 4:
                documentEditorActivity.photoEditorView.getSource().setImageBitmap(
                        documentEditorActivity.filterProcessor.applyHighContrast(owner.activity, EffectConstants.sourceBitmap));
                return;
            case 5:
                documentEditorActivity.photoEditorView.getSource().setImageBitmap(
                        documentEditorActivity.filterProcessor.applyBright(owner.activity, EffectConstants.sourceBitmap));
                return;
            case 6:
                documentEditorActivity.photoEditorView.getSource().setImageBitmap(
                        documentEditorActivity.filterProcessor.applyDark(owner.activity, EffectConstants.sourceBitmap));
                return;
            case 7:
                documentEditorActivity.photoEditorView.getSource().setImageBitmap(
                        documentEditorActivity.filterProcessor.applyCool(owner.activity, EffectConstants.sourceBitmap));
                return;
            case 8:
                documentEditorActivity.photoEditorView.getSource().setImageBitmap(
                        documentEditorActivity.filterProcessor.applyWarm(owner.activity, EffectConstants.sourceBitmap));
                return;
            case 9:
                documentEditorActivity.photoEditorView.getSource().setImageBitmap(
                        documentEditorActivity.filterProcessor.applyVintage(owner.activity, EffectConstants.sourceBitmap));
                return;
            case 10:
                documentEditorActivity.photoEditorView.getSource().setImageBitmap(
                        documentEditorActivity.filterProcessor.applyVivid(owner.activity, EffectConstants.sourceBitmap));
                return;
            case 11:
                documentEditorActivity.photoEditorView.getSource().setImageBitmap(
                        documentEditorActivity.filterProcessor.applyFade(owner.activity, EffectConstants.sourceBitmap));
                return;
            // Positions past 11 change the selection and highlight but leave the image as it was.
            default:
                return;
        }
    }
}
