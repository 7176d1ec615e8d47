/*
 * Shows or hides the editor's watermark image for the clicked row. Position 0 hides
 * watermarkImageView; any other position shows it and loads the bitmap from the asset path held as
 * the first item of the adapter's entry at that position.
 */
package app.theme.editor;

import android.view.View;

import com.renbera.activity.DocumentEditorActivity;

import app.imagepicker.ImagePicker;

public class WatermarkClickListener implements View.OnClickListener {
    public final WatermarkAdapter owner;
    public final int position;

    public WatermarkClickListener(WatermarkAdapter outer, int itemPosition) {
        owner = outer;
        position = itemPosition;
    }

    @Override
    public void onClick(View v) {
        DocumentEditorActivity documentEditorActivity = (DocumentEditorActivity) owner.activity;
        // Read for every position, so position 0 must also have an entry in effects.
        String assetPath = owner.effects.get(position).first;
        if (position == 0) {
            documentEditorActivity.watermarkImageView.setVisibility(View.GONE);
        } else {
            documentEditorActivity.watermarkImageView.setVisibility(View.VISIBLE);
            documentEditorActivity.watermarkImageView.setImageBitmap(
                    ImagePicker.loadAssetBitmap(documentEditorActivity.getApplicationContext(), assetPath));
        }
    }
}
