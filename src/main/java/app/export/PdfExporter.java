/*
 * Builds a PDF from scanned page images, then opens, shares or emails it, with all export state
 * kept in static fields. A caller runs initExport or exportSinglePage first, then
 * askPasswordProtection, showPasswordDialog or showProgressDialog. Every one of these routes ends
 * in showProgressDialog, which builds the progress view and starts PdfWriterTask on a new thread.
 * PdfWriterTask opens the iText document and calls processPage(0). Each processPage adds one image
 * page, then either hands off to ML Kit text recognition, whose listeners continue the chain, or
 * calls advanceOrFinish directly. advanceOrFinish moves to the next page, or closes the file and
 * delivers it according to shareMode.
 */
package app.export;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;
import com.renbera.R;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import app.ui.ScanUtils;
import app.ads.BannerAds;
import app.ui.model.DocumentItem;
import app.common.text.format.FormatUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PdfExporter {
    /**
     * Only read for the Gmail delivery, which happens when shareMode is neither "view" nor
     * "share".
     */
    public static String emailAddress;
    public static Activity activity;
    /**
     * Set from pages.size() in PdfWriterTask; when it is 0, processPage reads singleImagePath
     * instead of a list entry.
     */
    public static int pageCount;
    public static File pdfFile;
    public static String sourceName;
    public static ArrayList<DocumentItem> pages;
    public static String pageSuffix;
    /**
     * "view" opens the finished file, "share" sends it through a chooser, and any other value
     * emails it through Gmail.
     */
    public static String shareMode;
    /**
     * Null means the PDF is written without encryption; initExport resets it, so a password must
     * be chosen after initExport runs.
     */
    public static String password;
    public static String pdfPath;
    public static AlertDialog progressDialog;
    public static ProgressBar progressBar;
    public static Document pdfDocument;
    public static PdfWriter pdfWriter;
    public static TextView progressText;
    public static boolean ocrEnabled;
    public static TextView previewText;
    public static ImageView previewImage;
    public static String singleImagePath;
    /**
     * Reset to false in showProgressDialog and set by the dialog's close button; processPage does
     * nothing while it is true, so the page chain stops.
     */
    public static boolean cancelled;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that first
     * loads this class; processPage uses it to update views from the writer thread.
     */
    public static Handler handler = new Handler();

    static {
        pages = new ArrayList<>();
        pageSuffix = "";
        shareMode = "view";
    }

    public static void processPage(int index) {
        if (!cancelled) {
            // With a page list, the URI points to that page's file, and with pageCount 0 it points
            // to singleImagePath; the authority must match the app's declared FileProvider.
            final Uri uri = FileProvider.getUriForFile(activity, "com.renbera.provider.file", pageCount == 0 ? new File(singleImagePath) : new File((pages.get(index).filePath)));

            handler.post(new Runnable() {
                public void run() {
                    // The dialog closes as soon as the last page starts, e.g. index 4 of pageCount
                    // 5, before that page is written or recognized.
                    if (pageCount -  index == 1 || pageCount == 0)
                        progressDialog.dismiss();

                    if (pageCount != 0) {
                        // Integer percentage of pages started, e.g. index 0 of 3 gives 100/3 = 33,
                        // and index 2 of 3 gives 100.
                        progressBar.setProgress((index + 1) * 100 / pageCount);
                        progressText.setText(activity.getString(R.string.Processing) + "\n(" + (index + 1) + "/" + pageCount + ")");
                    }
                    previewImage.setImageURI(uri);
                }
            });

            try {
                Image image = Image.getInstance(ScanUtils.resolveFilePath(activity, uri));
                // An iText Image is also a rectangle, so each new page takes the image's own size;
                // this must come before newPage, because the size applies to the next page opened.
                pdfDocument.setPageSize(image);
                pdfDocument.newPage();
                // Anchors the image at the page's bottom-left corner; since the page has the
                // image's size, the image fills it.
                image.setAbsolutePosition(0, 0);
                pdfDocument.add(image);

                // Adds the 1-based page number as flowing text on the same page.
                Paragraph label = new Paragraph(String.valueOf(index + 1));
                pdfDocument.add(label);
            } catch (DocumentException | IOException ex) {
                ex.printStackTrace();
                ScanUtils.showError(activity, ex.getMessage());
                return;
            }

            if (ocrEnabled) {
                InputImage image = null;
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uri);
                    // PNG sources pass through ScanUtils.whitenTransparentPixels before the bitmap
                    // is handed to recognition.
                    if (ScanUtils.getFileExtension(activity, uri).contains("png"))
                        bitmap = ScanUtils.whitenTransparentPixels(bitmap);
                    image = InputImage.fromBitmap(bitmap, 0);
                } catch (IOException ex) {
                    ex.printStackTrace();
                    ScanUtils.showError(activity, ex.getMessage());
                    return;
                }

                // The pixel height is captured here because OverlayWriter receives it along with
                // the page index.
                final int imageHeight = image.getHeight();
                Task<Text> result = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS).process(image);

                // With OCR on, the next page is not started here: the chain continues from the
                // task's listeners, so page order depends on each task completing.
                result.addOnSuccessListener(new OverlayWriter(imageHeight, index));

                result.addOnFailureListener(new ExportFailureListener(index));
            } else {
                advanceOrFinish(index);
            }
        }
    }

    /**
     * Ends the chain when index is the last position, e.g. pageCount 3 and index 2; pageCount 0
     * also ends at once, since 0 < -1 is false.
     */
    public static void advanceOrFinish(int index) {
        if (index < pageCount - 1) {
            processPage(index + 1);
        } else {
            // Closing writes out the finished PDF, so this must run before any viewer or share
            // intent reads the file.
            pdfDocument.close();
            if (shareMode.equals("view")) {
                ScanUtils.openPdfViewer(activity, pdfFile);
            } else if (shareMode.equals("share")) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("application/pdf");
                // NEW_TASK is set here, while the Gmail branch below replaces all flags with the
                // read grant alone.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Intent.EXTRA_STREAM, ScanUtils.getFileUri(activity, pdfFile));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                String subject = activity.getString(R.string.app_share_subject);
                intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_share_body) + "\n" + activity.getString(R.string.appurl));
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_using)));
            } else {
                // Send the PDF to the given address through Gmail
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("application/pdf");
                intent.putExtra(Intent.EXTRA_STREAM, ScanUtils.getFileUri(activity, pdfFile));
                // The subject is the file name up to its first dot, e.g. "Scan.v2.pdf" gives
                // "Scan".
                intent.putExtra(Intent.EXTRA_SUBJECT, pdfFile.getName().split("\\.")[0]);
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress});
                // Restricting the intent to the Gmail package limits the chooser to that app.
                intent.setPackage("com.google.android.gm");
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(Intent.createChooser(intent, null));
            }
        }
    }

    /**
     * Both answers lead to showProgressDialog, either directly or through the password dialog; the
     * "yes" label sits on the negative button and "no" on the positive one.
     */
    public static void askPasswordProtection() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.Secure_this_file_with_password);
        builder.setNegativeButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                showPasswordDialog();
            }
        });
        builder.setPositiveButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                password = null;
                showProgressDialog();
            }
        });
        builder.show();
    }

    /**
     * Builds a one-item list holding only items[pageIndex] and sets a 1-based suffix, e.g.
     * pageIndex 0 gives "_1", which initExport puts into the file name.
     */
    public static void exportSinglePage(Activity caller, String fileName, ArrayList<DocumentItem> items, int pageIndex, String whatToDo) {
        pageSuffix = FormatUtils.newBuilder("_").append(pageIndex + 1).toString();
        ArrayList<DocumentItem> oneItemList = new ArrayList<>();
        oneItemList.add(items.get(pageIndex));
        initExport(caller, fileName, oneItemList, whatToDo);
    }

    /**
     * Only records state and the output path; nothing is written until showProgressDialog starts
     * PdfWriterTask.
     */
    public static void initExport(Activity caller, String fileName, ArrayList<DocumentItem> items, String whatToDo) {
        activity = caller;
        sourceName = fileName;
        pages = items;
        shareMode = whatToDo;

        // The path is built from the scanned folder, a subfolder named fileName, then fileName
        // again; this goes to FormatUtils.buildFileName with the pending suffix and ".pdf".
        pdfPath = FormatUtils.buildFileName(new StringBuilder().append(StoragePaths.scannedDir).append(fileName).append("/").append(fileName), pageSuffix, ".pdf");
        // The suffix and the password belong to one export only; the next export starts without them.
        pageSuffix = "";
        password = null;
    }

    public static void showPasswordDialog() {
        final Dialog dialog = new Dialog(activity, R.style.ThemeWithRoundShape);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutInflater.from(activity).inflate(R.layout.set_pdf_pswrd, activity.findViewById(android.R.id.content), false));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog can only be closed through Done, with two matching passwords, or through
        // Cancel; both of these start the export.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        LinearLayout nativeAdsContainer = dialog.findViewById(R.id.nativeAds);
        BannerAds.showNativeAd(activity, nativeAdsContainer);

        final EditText et_password = dialog.findViewById(R.id.et_enter_pswrd);
        final EditText et_password_confimation = dialog.findViewById(R.id.et_confirm_pswrd);
        final ImageView iv_show_confirm_password = dialog.findViewById(R.id.iv_confirm_pswrd_show);
        final ImageView iv_hide_confirm_password = dialog.findViewById(R.id.iv_confirm_pswrd_hide);
        final ImageView iv_show_password = dialog.findViewById(R.id.iv_enter_pswrd_show);
        final ImageView iv_hide_password = dialog.findViewById(R.id.iv_enter_pswrd_hide);
        et_password.setTypeface(Typeface.SERIF);
        et_password_confimation.setTypeface(Typeface.SERIF);
        // Text input with the password variation, so characters are masked.
        et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_password_confimation.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        et_password.requestFocus();
        // The keyboard is requested after a 500 ms delay instead of at once.
        et_password.postDelayed(new Runnable() {
            public void run() {
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(et_password, 0);
            }
        }, 500);

        // Each eye icon pair swaps visibility and switches its field between plain and masked
        // text; resetting the selection keeps the cursor at the end of the text.
        iv_show_password.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                iv_show_password.setVisibility(View.GONE);
                iv_hide_password.setVisibility(View.VISIBLE);
                et_password.setTransformationMethod(new HideReturnsTransformationMethod());
                et_password.setSelection(et_password.getText().length());
            }
        });
        iv_hide_password.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                iv_show_password.setVisibility(View.VISIBLE);
                iv_hide_password.setVisibility(View.GONE);
                et_password.setTransformationMethod(new PasswordTransformationMethod());
                et_password.setSelection(et_password.getText().length());
            }
        });
        iv_show_confirm_password.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                iv_show_confirm_password.setVisibility(View.GONE);
                iv_hide_confirm_password.setVisibility(View.VISIBLE);
                et_password_confimation.setTransformationMethod(new HideReturnsTransformationMethod());
                et_password_confimation.setSelection(et_password_confimation.getText().length());
            }
        });
        iv_hide_confirm_password.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                iv_show_confirm_password.setVisibility(View.VISIBLE);
                iv_hide_confirm_password.setVisibility(View.GONE);
                et_password_confimation.setTransformationMethod(new PasswordTransformationMethod());
                et_password_confimation.setSelection(et_password_confimation.getText().length());
            }
        });

        dialog.findViewById(R.id.tv_done).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both fields must be non-empty and equal before the password is stored; otherwise
                // a toast is shown and the dialog stays open.
                if (et_password.getText().toString().equals("") || et_password_confimation.getText().toString().equals("")) {
                    Toast.makeText(activity, "Please Enter Password", Toast.LENGTH_SHORT).show();
                } else if (et_password.getText().toString().equals(et_password_confimation.getText().toString())) {
                    password = et_password.getText().toString();
                    showProgressDialog();
                    dialog.dismiss();
                } else {
                    Toast.makeText(activity, "Your password & Confirm password do not match.", Toast.LENGTH_LONG).show();
                }
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cancel still exports, but without encryption.
                password = null;
                showProgressDialog();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public static void showProgressDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        View view = LayoutInflater.from(activity).inflate(R.layout.progressbar_with_image_text, activity.findViewById(android.R.id.content), false);
        builder.setView(view);
        // The inflated views are kept in static fields because processPage, running on the writer
        // thread, updates them through handler posts.
        progressDialog = builder.show();

        progressBar = view.findViewById(R.id.progressBarPercentage);
        progressText = view.findViewById(R.id.textViewCompressPNGAlert);
        previewText = view.findViewById(R.id.textViewPreview);
        previewImage = view.findViewById(R.id.imageViewPreview);
        TextView openSettings = view.findViewById(R.id.textViewOpenSettings);
        openSettings.setVisibility(View.VISIBLE);
        openSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScanUtils.openSettings(activity);
            }
        });
        ImageView closeDialog = view.findViewById(R.id.closeButton);

        // Cleared before the thread starts, so a close from an earlier export cannot stop this
        // one.
        cancelled = false;

        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only sets the flag; a page already being written or recognized still
                // finishes, and the next processPage call returns without doing anything.
                progressDialog.dismiss();
                cancelled = true;
            }
        });

        new Thread(new PdfWriterTask()).start();
    }


    public static class PdfWriterTask implements Runnable {
        public void run() {
            pdfFile = new File(pdfPath);
            // mkdirs creates the scanned subfolder named after the source, which the output path
            // places under the scanned directory.
            pdfFile.getParentFile().mkdirs();

            pdfDocument = new Document();
            try {
                pdfWriter = PdfWriter.getInstance(pdfDocument, new FileOutputStream(pdfFile));
                // A null password means the file is written without encryption. A null owner password
                // makes the writer pick a random one, so the restrictions cannot be lifted with a known string.
                if (password != null) {
                    // Encryption is set before open(), as iText requires; a null owner password
                    // makes iText generate a random one, and only printing is allowed.
                    pdfWriter.setEncryption(password.getBytes(), null, PdfWriter.ALLOW_PRINTING, PdfWriter.ENCRYPTION_AES_128);
                }
                pdfDocument.open();
                String author = activity.getString(R.string.app_name);
                pdfDocument.addAuthor(author);
                // pageCount is set here on the writer thread, right before the first processPage
                // call reads it.
                pageCount = pages.size();

                ScanUtils.initPreferences(activity);
                // Text recognition is on unless the stored "isOCROn" preference is false.
                ocrEnabled = ScanUtils.prefs.getBoolean("isOCROn", true);

                processPage(0);
            } catch (IOException | DocumentException ex) {
                ex.printStackTrace();
                // A failure here is only logged; no page is processed and the progress dialog
                // stays open.
                Log.d("ssss", ex.getMessage());
            }
        }
    }
}
