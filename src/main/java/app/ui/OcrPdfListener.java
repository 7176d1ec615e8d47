/*
 * Starts OCR on the viewer's open PDF from a bottom-sheet option. It shows a progress dialog and
 * stores its views on the viewer. It then opens an iText reader and stamper that write to a copy
 * named with _OCR, and a PdfRenderer on the original. The page count and all of this state go into
 * viewer fields before viewer.recognizePage(0) is called, so later steps on the viewer can reach
 * them.
 */
package app.ui;

import android.app.AlertDialog;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.renbera.PDFViewer;
import com.renbera.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class OcrPdfListener implements View.OnClickListener {
    public final BottomSheetDialog dialog;
    public final PDFViewer viewer;

    public OcrPdfListener(PDFViewer v, BottomSheetDialog bottomSheetDialog) {
        viewer = v;
        dialog = bottomSheetDialog;
    }

    @Override
    public void onClick(View view) {
                // PdfRenderer needs Lollipop (API 21). Older devices get a toast instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(viewer);
                    // Back and outside touches cannot close this dialog; the close button is the
                    // way out.
                    dialogBuilder.setCancelable(false);
                    // The content view is passed only for layout params; attachToRoot false leaves
                    // attaching the view to the dialog.
                    View dialogView = LayoutInflater.from(viewer).inflate(R.layout.progressbar_with_image_text, viewer.findViewById(android.R.id.content), false);
                    dialogBuilder.setView(dialogView);
                    // show() builds and displays the dialog; the returned instance is kept so the
                    // error path below can dismiss it.
                    viewer.progressDialog = dialogBuilder.show();
                    viewer.progressBar = dialogView.findViewById(R.id.progressBarPercentage);
                    viewer.progressText = dialogView.findViewById(R.id.textViewCompressPNGAlert);
                    viewer.textViewPreview = dialogView.findViewById(R.id.textViewPreview);
                    viewer.imageViewPreview = dialogView.findViewById(R.id.imageViewPreview);
                    ImageView closeButton = dialogView.findViewById(R.id.closeButton);
                    // Cleared before the first page so an earlier cancel carries no state into
                    // this run.
                    viewer.cancelled = false;
                    closeButton.setOnClickListener(new PdfCancelListener(viewer));

                    String originalPath = viewer.pdfPath;
                    // Output sits beside the input with _OCR before the extension: "/a/doc.pdf"
                    // becomes "/a/doc_OCR.pdf".
                    String destinationPath = viewer.pdfPath.substring(0, viewer.pdfPath.lastIndexOf(".")) + "_OCR" + viewer.pdfPath.substring(viewer.pdfPath.lastIndexOf("."));
                    File original = new File(originalPath);
                    viewer.ocrPdfFile = new File(destinationPath);

                    try {
                        // The null second argument is the owner password.
                        viewer.pdfReader = new PdfReader(original.getPath(), null);
                        // The stamper reads pages through pdfReader and writes to the _OCR file;
                        // the FileOutputStream creates or overwrites that file.
                        viewer.pdfStamper = new PdfStamper(viewer.pdfReader, new FileOutputStream(viewer.ocrPdfFile.getPath()));
                        // The renderer opens the original separately in read-only mode, so page
                        // images come from the input file, not from the output being written.
                        viewer.pdfRenderer = new PdfRenderer(ParcelFileDescriptor.open(original, ParcelFileDescriptor.MODE_READ_ONLY));
                        // Page count is read before processing begins, and processing starts at
                        // page 0.
                        viewer.totalNumberOfPages = viewer.pdfRenderer.getPageCount();
                        viewer.recognizePage(0);
                    } catch (IOException | DocumentException e) {
                        e.printStackTrace();
                        // The progress dialog cannot be closed by back or outside touches, so it
                        // is dismissed here before the error is shown.
                        viewer.progressDialog.dismiss();
                        ScanUtils.showError(viewer, e.getMessage());
                    }
                } else {
                    Toast.makeText(viewer, "Sorry your android version don't supports this feature.\nMinimum version required is Lollipop", Toast.LENGTH_LONG).show();
                    // This branch never shows a progress dialog, so it only dismisses one the
                    // viewer may already hold, after a null check.
                    if (viewer.progressDialog != null) viewer.progressDialog.dismiss();
                }
        // The bottom sheet closes on both branches.
        dialog.dismiss();
    }
}
