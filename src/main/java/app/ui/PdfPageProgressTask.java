/*
 * Runnable that carries the result of one processed PDF page into the viewer's UI. It advances the
 * progress bar and the counter text and shows the page bitmap as a preview. On the last page it
 * closes the progress dialog and opens MainActivity with the scanned-images action, passing the
 * folder name and the page count as extras.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Bitmap;

import com.renbera.MainActivity;
import com.renbera.PDFViewer;
import com.renbera.R;

public class PdfPageProgressTask implements Runnable {
    public final PDFViewer viewer;
    public final int pageIndex;
    public final int pageCount;
    public final Bitmap pageBitmap;

    @Override
    public void run() {
        // Integer percent from a zero-based index; for example, index 2 of 8 pages gives 3 * 100 /
        // 8 = 37. A pageCount of zero would throw on division.
        viewer.progressBar.setProgress((pageIndex + 1) * 100 / pageCount);
        viewer.progressText.setText(viewer.getString(R.string.Processing) + "\n(" + (pageIndex + 1) + "/" + pageCount + ")");
        viewer.imageViewPreview.setImageBitmap(pageBitmap);
        if (pageIndex == pageCount - 1) {
            viewer.progressDialog.dismiss();
            Intent intent = new Intent(viewer, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.intent.action.ScannedImages");
            intent.putExtra("FolderName", viewer.pdfNameWithoutExtention);
            intent.putExtra("Pages", String.valueOf(pageIndex + 1));
            viewer.startActivity(intent);
        }
    }

    public PdfPageProgressTask(PDFViewer viewer, int pageIndex, int pageCount, Bitmap pageBitmap) {
        this.viewer = viewer;
        this.pageIndex = pageIndex;
        this.pageCount = pageCount;
        this.pageBitmap = pageBitmap;
    }
}
