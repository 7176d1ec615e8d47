/*
 * Opens the per-page options sheet from a row's more button. It first decodes the page file into
 * the activity's bitmaps list as its only entry. It then records the page's position and path as
 * the activity's current page. Finally it builds a bottom sheet with five actions, each given the
 * activity and the dialog, and some also the position.
 */
package app.gallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbera.R;
import com.renbera.ScannedImages;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.ui.PageSendMailListener;
import app.ui.PageSaveAsPdfListener;
import app.ui.ShareSingleListener;
import app.ui.PageDeleteListener;
import app.ui.PageSaveToGalleryListener;

import java.io.FileInputStream;
import java.io.IOException;

public class DocMoreClickListener implements View.OnClickListener {
    public final DocAdapter adapter;
    public final int position;
    public final DocAdapter.DocViewHolder holder;

    public DocMoreClickListener(DocAdapter adapter, int position, DocAdapter.DocViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Read from the row's title view, so the sheet shows the same "Page N" label as the row.
        String title = holder.titleText.getText().toString();
        ScannedImages images = (ScannedImages) adapter.listener;
        // Load the selected page as the current bitmap
        try (FileInputStream stream = new FileInputStream(images.documents.get(position).filePath)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // ARGB_8888 keeps full 32-bit color for the decoded page.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
            // Clearing first leaves exactly one bitmap, the chosen page.
            images.bitmaps.clear();
            images.bitmaps.add(bitmap);
        } catch (IOException e) {
            // If the file cannot be opened, bitmaps keeps its earlier contents, while position and
            // path below are still updated.
            e.printStackTrace();
        }
        images.currentPosition = position;
        images.currentFilePath = images.documents.get(position).filePath;

        // Bottom sheet with the page actions
        BottomSheetDialog dialog = new BottomSheetDialog(images);
        // Inflated with the application context and no parent; the dialog takes it as its content
        // view below.
        View sheet = View.inflate(images.getApplicationContext(), R.layout.group_doc_bottomsheet_dailog, null);
        ((TextView) sheet.findViewById(R.id.tv_dialog_title)).setText(images.folderName);
        ((TextView) sheet.findViewById(R.id.tv_page)).setText(title);
        ((RelativeLayout) sheet.findViewById(R.id.rl_save_as_pdf)).setOnClickListener(new PageSaveAsPdfListener(images, position, dialog));
        ((RelativeLayout) sheet.findViewById(R.id.rl_share)).setOnClickListener(new ShareSingleListener(images, dialog));
        ((RelativeLayout) sheet.findViewById(R.id.rl_save_to_gallery)).setOnClickListener(new PageSaveToGalleryListener(images, position, dialog));
        ((RelativeLayout) sheet.findViewById(R.id.rl_send_to_mail)).setOnClickListener(new PageSendMailListener(images, dialog));
        ((RelativeLayout) sheet.findViewById(R.id.rl_delete)).setOnClickListener(new PageDeleteListener(images, dialog));
        dialog.setContentView(sheet);
        dialog.show();
    }
}
