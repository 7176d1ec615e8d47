/*
 * Deletes one saved signature: it removes the file if present, drops the path from the activity's
 * signaturePaths and refreshes the list. Once no paths remain, it swaps the list for the empty
 * view.
 */
package app.theme.editor;

import android.view.View;

import com.renbera.activity.DocumentEditorActivity;

import java.io.File;

public class DeleteSignatureListener implements View.OnClickListener {
    public final SignatureAdapter owner;
    public final int position;

    public DeleteSignatureListener(SignatureAdapter outer, int itemPosition) {
        owner = outer;
        position = itemPosition;
    }

    @Override
    public void onClick(View v) {
        DocumentEditorActivity documentEditorActivity = (DocumentEditorActivity) owner.activity;
        File file = new File(documentEditorActivity.signaturePaths.get(position));
        if (file.exists()) {
            file.delete();
        }
        // The path is removed even when no file existed. The full refresh then rebinds rows so
        // each listener gets its shifted position; deleting row 1 of 3, for example, makes the old
        // row 2 become row 1.
        documentEditorActivity.signaturePaths.remove(position);
        documentEditorActivity.signatureAdapter.notifyDataSetChanged();
        if (documentEditorActivity.signaturePaths.size() == 0) {
            documentEditorActivity.signatureListLayout.setVisibility(View.GONE);
            documentEditorActivity.emptySignatureView.setVisibility(View.VISIBLE);
        }
    }
}
