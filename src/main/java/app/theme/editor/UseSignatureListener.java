/*
 * Places a saved signature on the document as a sticker. It reads the file at the clicked position
 * of the activity's signaturePaths, decodes it as ARGB_8888, wraps it in a BitmapDrawable and adds
 * it centred to stickerView. It then hides the signature panel, sets the opacity bar to 255 and
 * slides the sticker options up.
 */
package app.theme.editor;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.renbera.activity.DocumentEditorActivity;
import com.renbera.sticker.StickerView;

import app.ui.sticker.DrawableSticker;

import java.io.File;
import java.io.FileInputStream;

public class UseSignatureListener implements View.OnClickListener {
    public final SignatureAdapter owner;
    public final int position;

    public UseSignatureListener(SignatureAdapter outer, int itemPosition) {
        owner = outer;
        position = itemPosition;
    }

    @Override
    public void onClick(View v) {
        DocumentEditorActivity documentEditorActivity = (DocumentEditorActivity) owner.activity;

        StickerView stickerView = documentEditorActivity.stickerView;
        Resources resources = documentEditorActivity.getResources();
        String path = documentEditorActivity.signaturePaths.get(position);

        Bitmap bitmap = null;
        File file = new File(path);
        try (FileInputStream inputStream = new FileInputStream(file)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // ARGB_8888 keeps an alpha channel, so transparent areas in the signature image can
            // stay transparent on the sticker.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A signature that can't be read adds no sticker and leaves the panels as they are.
        if (bitmap == null) return;

        BitmapDrawable bitmapDrawable = new BitmapDrawable(resources, bitmap);
        stickerView.addSticker(new DrawableSticker(bitmapDrawable), StickerView.CENTER);
        documentEditorActivity.signaturePanel.setVisibility(View.GONE);
        documentEditorActivity.opacitySeekBar.setProgress(255);
        documentEditorActivity.slideUpAnimation(documentEditorActivity.stickerOptionsLayout);
    }
}
