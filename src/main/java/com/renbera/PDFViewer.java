/*
 * Shows a PDF file in a scrolling viewer and runs editing jobs on it: exporting pages as PNG
 * images, adding a recognized-text layer, recompressing embedded images, and writing a copy with a
 * new password or with none. onCreate resolves the file from the launching intent and restores the
 * last page from shared preferences. loadPdf rebuilds the viewer whenever the page field or the
 * password changes, and onPause saves the page again. The long jobs run on worker threads or
 * chained recognition callbacks and report back through handler, which posts to the main thread.
 * The jobs share activity fields such as passwords, progress views, reader, stamper and
 * percentages, so each entry point sets the fields it needs before its work starts.
 */
package com.renbera;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLongPressListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfPasswordException;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.io.RandomAccessSourceFactory;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PRStream;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfCopy;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfNumber;
import com.itextpdf.text.pdf.PdfObject;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.RandomAccessFileOrArray;
import com.itextpdf.text.pdf.parser.FilteredTextRenderListener;
import com.itextpdf.text.pdf.parser.LocationTextExtractionStrategy;
import com.itextpdf.text.pdf.parser.PdfImageObject;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.itextpdf.text.pdf.parser.RegionTextRenderFilter;
import app.common.text.format.FormatUtils;
import app.ui.UpdateTextRunnable;
import app.ui.ScanUtils;
import app.ui.PDFViewerDismissListener;
import app.ui.PDFViewerCallback;
import app.ui.OpenPdfListener;
import app.ui.NoOpPdfDialogListener;
import app.ui.SetPasswordVisibilityListener;
import app.ui.EncryptDialogListener;
import app.ui.NoOpDialogListener;
import app.ui.ShowKeyboardRunnable;
import app.ui.ShowKeyboardTask;
import app.ui.PdfPasswordListener;
import app.ui.OpenPasswordVisibilityListener;
import app.ui.CancelExitListener;
import app.ui.PdfToImagesListener;
import app.ui.OcrPdfListener;
import app.ui.CompressDialogListener;
import app.ui.SetPasswordListener;
import app.ui.PdfPageProgressTask;
import app.ads.BannerAds;
import app.ui.effects.EffectConstants;
import app.ui.database.FolderStore;
import app.export.StoragePaths;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as click listener for the share, open-with, edit and viewer taps, and as page-change
 * listener of the PDF view, so page moves in both the main viewer and the compression preview
 * update the same fields.
 */
public class PDFViewer extends AppCompatActivity implements View.OnClickListener, OnPageChangeListener {
    public static final String TAG = PDFViewer.class.getSimpleName();
    public Toolbar toolbar;
    public PDFView pdfView;
    /**
     * hasText records whether the current word's region already holds extractable text, and
     * replaceImage is decided per image in compressPdf. cancelled is cleared when an image export
     * starts, set by its close button, and checked before each page.
     */
    public boolean hasText, replaceImage, cancelled;
    public FloatingActionButton floatingActionButtonEdit;
    public EditText editTextPageNumber;
    public TextView textViewTotalPage;
    public Uri pdfUri;
    public boolean barVisible = true;
    /**
     * pageNumber is zero-based, while the page field shows it one-based; it is what onPause stores
     * and where loadPdf opens.
     */
    public int pageNumber = 0, totalNumberOfPages, pageToJump = 0;
    /**
     * password opens the current file and stays null until the open-password dialog supplies one.
     * userPassword and ownerPassword are what protectPdf writes into a new copy, and both are
     * cleared for password removal.
     */
    public String pdfPath, password = null, pdfName, userPassword, ownerPassword = "OWNER_PASSWORD";
    public File pdfFile, ocrPdfFile;
    public AlertDialog progressDialog;
    public AdView adView;
    public String pdfNameWithoutExtention;
    /**
     * recognizePage reads pdfReader and writes through pdfStamper, and it closes both after the
     * last page.
     */
    public PdfReader pdfReader;
    public PdfStamper pdfStamper;
    public boolean compressPng = false;
    /**
     * Percentages for compressPdf: dimensionPercent scales each image's width and height, and
     * qualityPercent is the JPEG quality. Both are reloaded from preferences each time the
     * compression dialog opens.
     */
    public int dimensionPercent = 50, qualityPercent = 80;
    public ProgressBar progressBar;
    public TextView textViewCompressProceed;
    public TextView textViewPreview;
    public TextView progressText;
    public ImageView imageViewPreview;
    /**
     * Created with the activity on the main thread, so runnables posted from worker threads and
     * recognition callbacks update views there.
     */
    public final Handler handler = new Handler();
    public PdfRenderer pdfRenderer;
    public File destinationFolder;
    /**
     * Kept from onCreateOptionsMenu so loadPdf can retitle and show the password items.
     */
    public Menu menu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Language and dark mode are applied before setContentView, so the layout inflates with
        // them.
        ScanUtils.applyLanguage(this);
        ScanUtils.applyDarkMode(this);
        setContentView(R.layout.pdf_viewer);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Preferences must be initialised here, before ScanUtils.prefs is read for the saved page
        // below.
        ScanUtils.initPreferences(this);
        floatingActionButtonEdit = findViewById(R.id.floatingActionButtonEdit);
        ImageView imageViewShare = findViewById(R.id.imageViewShareButton);
        ImageView imageViewOpenWith = findViewById(R.id.imageViewOpenWithButton);
        imageViewShare.setOnClickListener(this);
        imageViewOpenWith.setOnClickListener(this);
        textViewTotalPage = findViewById(R.id.textViewTotalPageNumber);
        TextView textViewFileName = findViewById(R.id.textViewFileName);
        editTextPageNumber = findViewById(R.id.editTextPageNumber);
        floatingActionButtonEdit.setOnClickListener(this);
        editTextPageNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field, for example while the user clears it to type, leaves the page as
                // it is.
                if (String.valueOf(s).equals("")) return;
                else {
                    // The field is one-based, so typing 3 gives pageNumber 2. When onPageChanged
                    // writes page + 1 it has already set pageNumber to page, so this check matches
                    // and no reload follows; only user edits reload.
                    if (pageNumber != Integer.parseInt(String.valueOf(s)) - 1) {
                        pageNumber = Integer.parseInt(String.valueOf(s)) - 1;
                        loadPdf();
                    }
                }
            }
        });
        pdfView = findViewById(R.id.mypdfview);
        pdfView.setOnClickListener(this);
        Intent intent = getIntent();
        // The URI comes from the launching intent via ScanUtils. Its resolved file path is what
        // the jobs read and what the page preference is keyed on.
        pdfUri = ScanUtils.getSharedUri(this);
        pdfPath = ScanUtils.resolveFilePath(this, pdfUri);
        pdfFile = new File(pdfPath);
        pdfName = pdfFile.getName();
        Log.d("ssss", pdfUri + ":" + pdfPath);
        textViewFileName.setText(pdfName);
        setTitle(pdfName);
        // The page saved for this path wins. A stored 0, or no entry, falls back to the last page
        // read in any file.
        pageNumber = ScanUtils.prefs.getInt(pdfPath, 0);
        if (pageNumber == 0) pageNumber = ScanUtils.prefs.getInt("lastreadpagenumber", 0);
        loadPdf();
        // An intent with an action came from another app. The activity finishes and restarts
        // itself in a separate document task with the URI as a stream extra. The new intent has no
        // action, so the restarted copy takes the normal path.
        if (intent.getAction() != null) {//File opened from outside the app
            finish();
            Intent i = new Intent(this, PDFViewer.class);
            i.setType("application/pdf");
            i.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            i.putExtra(Intent.EXTRA_STREAM, pdfUri);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(i);
        }

    }

    /**
     * Reopens pdfFile in the viewer at pageNumber with the current password. It runs on start and
     * after the user types a page. A password error from the viewer brings up askOpenPassword,
     * whose answer leads back here.
     */
    public void loadPdf() {
        try {
            pdfFile = new File(pdfPath);
            // Releases the previous document before the same view loads again.
            pdfView.recycle();
            PDFView.Configurator configurator = pdfView.fromFile(pdfFile);
            configurator.password(password);
            configurator.onLongPress(new OnLongPressListener() {
            });
            configurator.defaultPage(pageNumber);
            configurator.enableSwipe(true);
            configurator.swipeHorizontal(false);
            configurator.onPageError(new OnPageErrorListener() {
            });
            configurator.onError(new OnErrorListener() {
                @Override
                public void onError(Throwable t) {
                    // A protected file, or a wrong password, asks for the password.
                    if (t instanceof PdfPasswordException) askOpenPassword();
                }
            });
            configurator.enableAnnotationRendering(true);
            configurator.onPageChange(this);
            configurator.scrollHandle(new DefaultScrollHandle(this));
            configurator.load();
            // Jumps only when pageNumber is in range, so a page saved for a longer file is not
            // requested.
            if (pageNumber < pdfView.getPageCount())
                pdfView.jumpTo(pageNumber, false);
            // password is null while onCreate runs, so menu is reached here only after a password
            // was entered, by which time the options menu has been built.
            if (password != null && !password.equals(""))// Password-protected file: offer changing or removing the password
            {
                menu.findItem(R.id.setpassword).setTitle(getString(R.string.change_password));
                menu.findItem(R.id.removepassword).setVisible(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure resets to the first page so the next load starts there.
            pageNumber = 0;
        }
    }


    /**
     * Logs each bookmark with its zero-based page index and recurses into children with one more
     * dash per level: top entries get prefix, their children prefix plus "-", and grandchildren
     * prefix plus "--".
     */
    public void logBookmarks(List<PdfDocument.Bookmark> bookmarks, String prefix) {

        for (PdfDocument.Bookmark treeNode : bookmarks) {
            Log.e(TAG, String.format("%s %s, p %d", prefix, treeNode.getTitle(), treeNode.getPageIdx()));
            if (treeNode.hasChildren()) {
                logBookmarks(treeNode.getChildren(), prefix + "-");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page is stored twice: under the file path for this file, and under a shared key that
        // onCreate and onResume use as a fallback for files with no saved page.
        ScanUtils.prefsEditor.putInt(pdfPath, pageNumber);
        ScanUtils.prefsEditor.putInt("lastreadpagenumber", pageNumber);
        ScanUtils.prefsEditor.apply();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only refreshes pageNumber; the view is not reloaded here.
        pageNumber = ScanUtils.prefs.getInt(pdfPath, 0);
        if (pageNumber == 0) pageNumber = ScanUtils.prefs.getInt("lastreadpagenumber", 0);
        // Counts resumes in a shared counter and rotates the banner ad on each return to the
        // viewer.
        EffectConstants.resumeCount++;
        BannerAds.rotateBanner(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.noanimation, R.anim.zoomout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.floatingActionButtonEdit:
                // The edit sheet's four cards hand the activity and the sheet to their listeners,
                // which start the image export, recognition, compression and password jobs.
                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme);

                View bottomSheetView = LayoutInflater.from(this).inflate(R.layout.pdf_edit_menu,
                        findViewById(android.R.id.content), false);
                bottomSheetDialog.setContentView(bottomSheetView);
                bottomSheetDialog.show();
                androidx.cardview.widget.CardView cardViewPDFtoImage = bottomSheetView.findViewById(R.id.cardViewPDFtoImage);
                androidx.cardview.widget.CardView cardViewOCRPDF = bottomSheetView.findViewById(R.id.cardViewOCRPDF);
                androidx.cardview.widget.CardView cardViewResize = bottomSheetView.findViewById(R.id.cardViewResize);
                androidx.cardview.widget.CardView cardViewSetPassword = bottomSheetView.findViewById(R.id.cardViewSetPassword);
                cardViewPDFtoImage.setOnClickListener(new PdfToImagesListener(this, bottomSheetDialog));
                cardViewOCRPDF.setOnClickListener(new OcrPdfListener(this, bottomSheetDialog));
                cardViewResize.setOnClickListener(new CompressDialogListener(this, bottomSheetDialog));
                cardViewSetPassword.setOnClickListener(new SetPasswordListener(this, bottomSheetDialog));
                break;
            case R.id.imageViewShareButton:
                sharePdf();
                break;
            case R.id.imageViewOpenWithButton:
                openWithApp();
                break;
            case R.id.mypdfview:
                // barVisible true means the bars are hidden at present, so a tap shows the toolbar
                // and edit button. The other branch hides them and lays the content out under a
                // transparent status bar.
                if (barVisible) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    toolbar.setVisibility(View.VISIBLE);
                    floatingActionButtonEdit.setVisibility(View.VISIBLE);
                    barVisible = false;
                } else {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) getWindow().setStatusBarColor(Color.TRANSPARENT);
                    toolbar.setVisibility(View.GONE);
                    floatingActionButtonEdit.setVisibility(View.GONE);
                    barVisible = true;
                }
                break;
        }
    }

    /**
     * Keeps the zero-based pageNumber, the one-based page field and the page count in step with
     * the page shown.
     */
    @Override
    public void onPageChanged(int page, int pageCount) {
        pageNumber = page;
        editTextPageNumber.setText(String.valueOf(page + 1));
        textViewTotalPage.setText(String.valueOf(pageCount));
    }

    @Override
    @SuppressLint("RestrictedApi")
    public boolean onCreateOptionsMenu(Menu menu) {
        // Turns on icons in the overflow menu; the menu builder class is library-internal, hence
        // the lint suppression.
        if (menu instanceof MenuBuilder) {
            MenuBuilder m = (MenuBuilder) menu;
            m.setOptionalIconsVisible(true);
        }
        getMenuInflater().inflate(R.menu.pdf_viewer, menu);
        // Stored for loadPdf; it exists only after the first menu inflation.
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item goes through the shared handler first, and the switch then runs the viewer's
        // own actions.
        ScanUtils.handleMenuClick(this, item.getItemId());
        switch (item.getItemId()) {
            case R.id.share_this_file:
                sharePdf();
                break;
            case R.id.setpassword:
                showPasswordDialog();
                break;
            case R.id.pdftoimg:
                pdfToImages();
                break;
            case R.id.openwith:
                openWithApp();
                break;
            case R.id.removepassword:
                // Both are cleared so protectPdf writes the copy without encryption.
                // The current password still opens the source.
                userPassword = null;
                ownerPassword = null;
                // The unprotected copy keeps the file name inside a Decrypted PDF folder in the
                // app folder; mkdir creates only that last level.
                String decryptedFolder = StoragePaths.getAppFolder() + "/Decrypted PDF";
                File fold = new File(decryptedFolder);
                if (!fold.exists()) fold.mkdir();
                String decryptedPdfPath = new File(decryptedFolder, pdfName).getPath();
                // The saved dialog appears only when protectPdf reports success; on failure
                // protectPdf shows its own error.
                if (protectPdf(pdfPath, decryptedPdfPath)) showSavedDialog(decryptedPdfPath);
                break;
            case R.id.buttonResize:
                showCompressDialog();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes the recognized words of page pageIndex and then continues with the following pages.
     * pdfRenderer, pdfReader, pdfStamper, ocrPdfFile, totalNumberOfPages and the progress views
     * must be set before the first call.
     */
    public final void recognizePage(final int pageIndex) {
        if (cancelled) {
            return;
        }
        // Relies on the platform renderer, so on older versions nothing happens and the chain
        // never starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            PdfRenderer.Page page = pdfRenderer.openPage(pageIndex);
            // The bitmap has the page's own size, one pixel per point, so word boxes found in it
            // map straight to PDF coordinates below.
            final Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Filled white first, because the renderer paints only the page's content onto the
            // bitmap.
            canvas.drawRGB(255, 255, 255);
            canvas.drawBitmap(bitmap, 0, 0, null);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // For 5 pages, index 2 sets 60% and shows (3/5); index 4 is the last page and
                    // also dismisses the dialog.
                    if (totalNumberOfPages - pageIndex == 1) progressDialog.dismiss();
                    progressBar.setProgress((pageIndex + 1) * 100 / totalNumberOfPages);
                    progressText.setText(getString(R.string.Processing) + "\n(" + (pageIndex + 1) + "/" + totalNumberOfPages + ")");
                    imageViewPreview.setImageBitmap(bitmap);
                }
            });
            // The whole page's existing text is read with a separate reader. An empty result, or a
            // read failure, marks the page as having none, and then the per-word checks are
            // skipped.
            String pageText = "";
            try {
                PdfReader reader = new PdfReader(pdfPath, null);
                pageText = PdfTextExtractor.getTextFromPage(reader, pageIndex + 1, new LocationTextExtractionStrategy()).trim();
                reader.close();
            } catch (Exception e) {
                System.out.println(e);
            }
            final boolean pageHasText = !pageText.equals("");
            InputImage inputImage = InputImage.fromBitmap(bitmap, 0);
            final int imageHeight = inputImage.getHeight();
            // Recognition is asynchronous, and the next page is started from inside the success
            // listener. Pages are therefore processed strictly one after another, and the renderer
            // serves one page at a time.
            Task<Text> task = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS).process(inputImage);
            task.addOnSuccessListener(new TextResultListener() {
                @Override
                public void onSuccess(Text result) {
                    for (Iterator<Text.TextBlock> iterator = result.getTextBlocks().iterator(); iterator.hasNext(); ) {
                        Text.TextBlock textBlock = iterator.next();
                        List<Text.Line> lines;
                        synchronized (textBlock) {
                            lines = textBlock.getLines();
                        }
                        for (Text.Line line : lines) {
                            handler.post(new UpdateTextRunnable(this, line));
                            List<Text.Element> elements;
                            synchronized (line) {
                                elements = line.getElements();
                            }
                            for (Text.Element element : elements) {
                                try {
                                    Rect box = element.getBoundingBox();
                                    String text = element.getText();
                                    boolean ascenders = ScanUtils.containsLetterOrDigit(text);
                                    boolean descenders = ScanUtils.containsDescender(text);
                                    boolean fullHeightGlyphs = ScanUtils.containsSpecialChars(text);
                                    // Derive font size and baseline shift from the word box
                                    float fontSize = box.height();
                                    float baselineShift = 0.0F;
                                    if (!ascenders && !descenders) {
                                        fontSize *= 2.0F;
                                    }
                                    if (ascenders && !descenders) {
                                        fontSize = fontSize * 4.0F / 3.0F;
                                    }
                                    if (!ascenders && descenders) {
                                        fontSize = fontSize * 4.0F / 3.0F;
                                    }
                                    if (fullHeightGlyphs) {
                                        fontSize = fontSize * 6.0F / 8.0F;
                                        baselineShift = fontSize / 8.0F;
                                    }
                                    if (descenders) {
                                        baselineShift = fontSize / 4.0F;
                                    }
                                    int left = box.left;
                                    // Bitmap y grows downward and PDF y grows upward, so the box
                                    // bottom is flipped: on a page 842 high, box.bottom 100 with
                                    // no shift gives a baseline of 742.
                                    float baseline = imageHeight + baselineShift - box.bottom;
                                    if (pageHasText) {
                                        float margin = 10;
                                        // The region spans from 10 left to 10 right of the word,
                                        // and from 10 above the baseline to the word's height plus
                                        // 10 below it. Any existing text found there suppresses
                                        // the recognized word.
                                        Rectangle region = new Rectangle(left - 10, baseline + margin, left + box.width() + 10,
                                                baseline - box.height() - margin);
                                        RegionTextRenderFilter regionFilter = new RegionTextRenderFilter(region);
                                        FilteredTextRenderListener strategy = new FilteredTextRenderListener(new LocationTextExtractionStrategy(), regionFilter);
                                        // Uses pdfReader, the reader behind pdfStamper, since the
                                        // per-page reader opened above is already closed.
                                        String existingText = "" + PdfTextExtractor.getTextFromPage(pdfReader, pageIndex + 1, strategy).trim();
                                        hasText = !existingText.equals("");
                                    } else {
                                        hasText = false;
                                    }
                                    // Write the word onto the page only where the page has no text there
                                    if (!hasText) {
                                        PdfContentByte overContent = pdfStamper.getOverContent(pageIndex + 1);
                                        // Helvetica in Cp1252, not embedded, is one of the
                                        // standard PDF fonts.
                                        BaseFont font = BaseFont.createFont("Helvetica", "Cp1252", false);
                                        overContent.saveState();
                                        overContent.beginText();
                                        overContent.moveText(left, baseline);
                                        overContent.setFontAndSize(font, fontSize);
                                        // The word is filled black with an alpha of 0, forming a
                                        // text layer on top of what the page already shows.
                                        overContent.setColorFill(new BaseColor(0, 0, 0, 0));
                                        overContent.showText(text);
                                        overContent.endText();
                                        overContent.restoreState();
                                    }
                                } catch (DocumentException | IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // The call happens inside the callback after recognizePage has returned, so
                    // the stack does not grow from page to page. After the last page the stamper
                    // is closed, which writes ocrPdfFile, then the reader, and the saved file is
                    // offered.
                    if (pageIndex < totalNumberOfPages - 1) {
                        recognizePage(pageIndex + 1);
                    } else {
                        try {
                            pdfStamper.close();
                            pdfReader.close();
                            showSavedDialog(ocrPdfFile.getPath());
                        } catch (DocumentException | IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // The message is shown and no further page is started.
                    ScanUtils.showError(PDFViewer.this, e.getMessage());
                }
            });
        }
    }

    /**
     * Success listener of one page's recognition; UpdateTextRunnable reaches the viewer through
     * outer.
     */
    public abstract class TextResultListener implements OnSuccessListener<Text> {
        public final PDFViewer outer = PDFViewer.this;
    }

    /**
     * Offers the file to other viewers through a content URI from the app's file provider
     * authority, with temporary read access. A path outside the provider's configured roots
     * throws, which is caught and shown as a toast.
     */
    public final void openWithApp() {
        Intent viewIntent;
        try {
            viewIntent = new Intent();
            viewIntent.setAction(Intent.ACTION_VIEW);
            Uri fileUri = FileProvider.getUriForFile(this,
                    "com.renbera.provider.file",
                    pdfFile);
            viewIntent.setDataAndType(fileUri, "application/pdf");
            viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(viewIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(PDFViewer.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a non-cancelable progress dialog whose close button sets cancelled, prepares the
     * output folder, and then renders the pages on a new thread with PageRenderTask.
     */
    public final void pdfToImages() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.progressbar_with_image_text, findViewById(android.R.id.content),
                false);
        builder.setView(view);
        progressDialog = builder.show();
        progressBar = view.findViewById(R.id.progressBarPercentage);
        progressText = view.findViewById(R.id.textViewCompressPNGAlert);
        textViewPreview = view.findViewById(R.id.textViewPreview);
        imageViewPreview = view.findViewById(R.id.imageViewPreview);
        ImageView imageViewClose = view.findViewById(R.id.closeButton);
        cancelled = false;
        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.dismiss();
                cancelled = true;
            }
        });

        // Every ".pdf" in the name is removed, so report.pdf gives report. The folder under the
        // scanned folder and the folder store entry both use this name.
        pdfNameWithoutExtention = pdfName.replace(".pdf", "");
        destinationFolder = new File(StoragePaths.getScannedFolder() + "/" + pdfNameWithoutExtention);
        if (!destinationFolder.exists()) destinationFolder.mkdir();
        Thread renderThread = new Thread(new PageRenderTask());
        renderThread.start();
    }

    /**
     * Shares the original URI, not a provider URI, through a chooser, with the app's share text
     * and link as extras.
     */
    public final void sharePdf() {
        Intent pdfShareIntent = new Intent(Intent.ACTION_SEND);
        pdfShareIntent.setType("application/pdf");
        pdfShareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pdfShareIntent.putExtra(Intent.EXTRA_STREAM, pdfUri);
        pdfShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        String shareBody = getString(R.string.app_share_body);
        String shareSubject = getString(R.string.app_share_subject);
        pdfShareIntent.putExtra(Intent.EXTRA_TEXT, shareBody + "\n" + getString(R.string.appurl));
        pdfShareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
        startActivity(Intent.createChooser(pdfShareIntent, getString(R.string.share_using)));
    }

    /**
     * Renders each page of pdfFile to a PNG in destinationFolder, records it in the folder store
     * and posts progress, checking cancelled before each page.
     */
    public class PageRenderTask implements Runnable {

        @Override
        public void run() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    int w, h;
                    PdfRenderer pdfRenderer = new PdfRenderer(ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY));
                    int pageCount = pdfRenderer.getPageCount();
                    for (int i = 0; i < pageCount && !cancelled; i++) {
                        PdfRenderer.Page page = pdfRenderer.openPage(i);
                        // Pages narrower than 1200 are scaled up to 1200 wide with the aspect
                        // ratio kept: a 595 by 842 page gives 1200 by 1698 after integer division.
                        // Wider pages keep their own width.
                        w = Math.max(page.getWidth(), 1200);
                        h = w * page.getHeight() / page.getWidth();
                        final Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        canvas.drawBitmap(bitmap, 0, 0, null);
                        // With no clip or transform, the page is stretched to fill the whole
                        // bitmap.
                        page.render(bitmap, null, null,
                                PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

                        page.close();
                        // Names are one-based page numbers (1.png, 2.png and so on), so a second
                        // export of the same file overwrites the earlier images.
                        String fileName = (i+1)+".png";
                        File imageFile = null;
                        try {
                            imageFile = new File(destinationFolder, fileName);
                            OutputStream outputStream = new FileOutputStream(imageFile);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 95, outputStream);

                            outputStream.flush();
                            outputStream.close();

                            // Each image is also recorded in the app's folder store under the name
                            // without extension, and ensureFolder is called before addImage for
                            // every page.
                            FolderStore folderStore = new FolderStore(PDFViewer.this);
                            folderStore.ensureFolder(pdfNameWithoutExtention);
                            folderStore.addImage(pdfNameWithoutExtention, imageFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Progress for a page is posted even when writing its image failed.
                        handler.post(new PdfPageProgressTask(PDFViewer.this, i, pageCount, bitmap));
                    }
                    // When cancelled is set, the loop ends before the next page and the renderer
                    // is closed here as well.
                    pdfRenderer.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else
            {
                Toast.makeText(PDFViewer.this, "This service is supported from Lollipop Version", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Asks for the password that opens the file. OK reloads with it; Cancel closes the viewer.
     */
    public final void askOpenPassword() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.pdf_password);
        builder.setCancelable(false);
        View viewInflated = LayoutInflater.from(this).inflate(R.layout.input_password1, findViewById(android.R.id.content),
                false);
        final EditText input = viewInflated.findViewById(R.id.input);
        CheckBox checkBoxShowPassword = viewInflated.findViewById(R.id.checkBoxShowPassword);
        checkBoxShowPassword.setOnCheckedChangeListener(new OpenPasswordVisibilityListener(this, input));
        builder.setView(viewInflated);
        builder.setPositiveButton(android.R.string.ok, new PdfPasswordListener(this, input));
        builder.setNegativeButton(android.R.string.cancel, new CancelExitListener(this));
        builder.show();
        // The keyboard is brought up after 500 ms, once the dialog is on screen and the field can
        // take focus.
        input.postDelayed(new ShowKeyboardTask(this, input), 500);
    }

    /**
     * Asks for a new password, shown in plain text at first: the transformation method is cleared
     * and the show-password box starts checked. OK hands the field to EncryptDialogListener.
     */
    public final void showPasswordDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.set_password);

        View viewInflated = LayoutInflater.from(this).inflate(R.layout.input_password1, findViewById(android.R.id.content),
                false);
        final EditText input = viewInflated.findViewById(R.id.input);
        input.requestFocus();
        input.setTransformationMethod(null);
        CheckBox checkBoxShowPassword = viewInflated.findViewById(R.id.checkBoxShowPassword);
        checkBoxShowPassword.setChecked(true);
        checkBoxShowPassword.setOnCheckedChangeListener(new SetPasswordVisibilityListener(this, input));
        builder.setView(viewInflated);
        builder.setPositiveButton(android.R.string.ok, new EncryptDialogListener(this, input));
        builder.setNegativeButton(android.R.string.cancel, new NoOpDialogListener(this));
        builder.show();
        input.postDelayed(new ShowKeyboardRunnable(this, input), 500);
    }

    /**
     * Copies src to dest, opening it with password and handing userPassword and ownerPassword to
     * the writer. Without userPassword the copy is written unencrypted. A failure is shown and
     * gives false, so callers offer no saved file.
     */
    public boolean protectPdf(String src, String dest) {
        try {
            byte[] openPass = password != null ? password.getBytes() : null;
            byte[] newUserPass = userPassword != null ? userPassword.getBytes() : null;
            byte[] newOwnerPass = ownerPassword != null ? ownerPassword.getBytes() : null;
            // Read whole before dest is opened: dest is src itself when an opened copy gets another password.
            PdfReader reader = new PdfReader(new RandomAccessFileOrArray(new RandomAccessSourceFactory().setForceRead(true).createBestSource(src)), openPass);
            // The pages are copied without the source's encryption.
            Document document = new Document();
            PdfCopy writer = new PdfCopy(document, new FileOutputStream(dest));
            // The new copy allows printing only, uses 128-bit AES, and leaves the metadata
            // unencrypted.
            if (newUserPass != null) writer.setEncryption(newUserPass, newOwnerPass, PdfWriter.ALLOW_PRINTING, PdfWriter.ENCRYPTION_AES_128 | PdfWriter.DO_NOT_ENCRYPT_METADATA);
            document.open();
            // For this copy only, a reader opened with the user password alone may be copied.
            PdfReader.unethicalreading = true;
            try {
                writer.addDocument(reader);
            } finally {
                PdfReader.unethicalreading = false;
            }
            // Closing the document finishes writing dest. The reader is closed afterwards because
            // the copy reads from it until then.
            document.close();
            reader.close();
            return true;
        } catch (IOException | DocumentException e) {
            e.printStackTrace();
            Log.d("eerr", e.getMessage());
            ScanUtils.showError(this, e.getMessage());
            return false;
        }
    }

    /**
     * Shows the compression options for the current file and starts CompressTask with the chosen
     * percentages. The progressBar and textViewCompressProceed found here are later updated by
     * compressPdf from its thread through handler.
     */
    public final void showCompressDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        View compressDialog = LayoutInflater.from(this).inflate(R.layout.pdf_compress_option, findViewById(android.R.id.content),
                false);
        builder.setView(compressDialog);

        LinearLayout bannerContainer = compressDialog.findViewById(R.id.banner_container);
        // A banner ad is loaded into the dialog and destroyed when the dialog is dismissed.
        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        adView.loadAd();
        bannerContainer.addView(adView);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (adView != null) adView.destroy();
            }
        });
        builder.show();
        int fileSize = FormatUtils.fileSizeKb(new File(pdfPath), 1024L);
        TextView textViewFileName = compressDialog.findViewById(R.id.textViewFileName);
        TextView textViewFileSize = compressDialog.findViewById(R.id.textViewFileSize);
        textViewFileName.setText(pdfName);
        StringBuilder fileSizeText = new StringBuilder();
        int unit;
        // Sizes of 1000 or more are divided by 1000 and labelled MB, so 1500 shows as 1.5 MB in
        // the locale's number format; smaller sizes show as whole KB.
        if (fileSize >= 1000) {
            FormatUtils.appendFormattedFloat(NumberFormat.getInstance(), fileSize / 1000.0F, fileSizeText, " ");
            unit = R.string.mb;
        } else {
            FormatUtils.appendFormattedInt(NumberFormat.getInstance(), fileSize, fileSizeText, " ");
            unit = R.string.kb;
        }
        textViewFileSize.setText(fileSizeText.append(getString(unit)).toString());

        dimensionPercent = ScanUtils.prefs.getInt("customDimensionPercentagePDF", 50);
        qualityPercent = ScanUtils.prefs.getInt("customQualityPercentagePDF", 80);
        NumberPicker numberPickerDimensionPercentage = compressDialog.findViewById(R.id.numberPickerDimensionPercentage);
        // Both pickers run from 1 to 100 without wrapping, so 0% cannot be picked. Their starting
        // values are the last ones used, which are saved below.
        numberPickerDimensionPercentage.setMaxValue(100);
        numberPickerDimensionPercentage.setMinValue(1);
        numberPickerDimensionPercentage.setValue(dimensionPercent);
        numberPickerDimensionPercentage.setWrapSelectorWheel(false);
        NumberPicker numberPickerQualityPercentage = compressDialog.findViewById(R.id.numberPickerQualityPercentage);
        numberPickerQualityPercentage.setMaxValue(100);
        numberPickerQualityPercentage.setMinValue(1);
        numberPickerQualityPercentage.setValue(qualityPercent);
        numberPickerQualityPercentage.setWrapSelectorWheel(false);

        CheckBox checkBoxCompressPNG = compressDialog.findViewById(R.id.checkBoxCompressPNG);
        TextView textViewCompressPNGAlert = compressDialog.findViewById(R.id.textViewCompressPNGAlert);
        // compressPng makes compressPdf recompress PNG images too; the alert text is visible only
        // while the box is checked.
        checkBoxCompressPNG.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    compressPng = true;
                    textViewCompressPNGAlert.setVisibility(View.VISIBLE);
                } else {
                    compressPng = false;
                    textViewCompressPNGAlert.setVisibility(View.INVISIBLE);
                }
            }
        });
        progressBar = compressDialog.findViewById(R.id.progressBarPercentage);
        textViewCompressProceed = compressDialog.findViewById(R.id.textViewProceed);
        androidx.cardview.widget.CardView cardViewCompressProceed = compressDialog.findViewById(R.id.cardViewProceed);
        cardViewCompressProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textViewCompressProceed.setText(getString(R.string.Processing));
                progressBar.setVisibility(View.VISIBLE);
                dimensionPercent = numberPickerDimensionPercentage.getValue();
                qualityPercent = numberPickerQualityPercentage.getValue();
                // Compression runs on its own thread. The percentages are copied into fields first
                // because CompressTask reads them from there.
                Thread compressThread = new Thread(new CompressTask());
                compressThread.start();
                ScanUtils.prefsEditor.putInt("customDimensionPercentagePDF", dimensionPercent);
                ScanUtils.prefsEditor.putInt("customQualityPercentagePDF", qualityPercent);
                ScanUtils.prefsEditor.apply();
            }
        });


    }

    /**
     * Runs compressPdf into the compressed folder. The name appends the settings to the full file
     * name, so doc.pdf at 50 and 80 becomes doc.pdf_SGC50_80.pdf. Exceptions are only printed, and
     * the dialog then keeps showing Processing.
     */
    public class CompressTask implements Runnable {

        @Override
        public void run() {
            try {
                compressPdf(pdfPath, StoragePaths.getCompressedPdfFolder() + "/" + pdfName + "_SGC" + dimensionPercent + "_" + qualityPercent + ".pdf");
            } catch (DocumentException | IOException e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Walks every indirect object of src, replaces decodable images with scaled JPEG copies, and
     * writes the changed objects to dest with a stamper. It runs off the main thread and reaches
     * the views only through handler.
     */
    public void compressPdf(String src, String dest) throws DocumentException, IOException {
        PdfName SPECIAL_ID = new PdfName("ITXT_SpecialId", true);
        PdfName nObjNumber = new PdfName("123456789", true);

        PdfReader reader = new PdfReader(src, null);
        // n is the cross-reference size, so object numbers 0 to n - 1 are visited; numbers with no
        // object come back null and are skipped.
        int n = reader.getXrefSize();

        for (int i = 0; i < n; i++) {
            final int j = i;
            Runnable updatePgBar = new Runnable() {
                @Override
                public void run() {
                    // For 200 objects, object 99 posts 50%; one runnable is posted per object.
                    progressBar.setProgress((j + 1) * 100 / n);
                }
            };
            handler.post(updatePgBar);
            PdfObject object = reader.getPdfObject(i);
            if (object != null && object.isStream()) {
                PRStream dict = (PRStream) object;
                PdfObject type = dict.get(PdfName.SUBTYPE);
                if (type != null) {
                    if (type.toString().equals(PdfName.IMAGE.toString())) {
                        PdfImageObject img = new PdfImageObject(dict);
                        byte[] image = img.getImageAsBytes();
                        Log.d("sssss", img.getFileType() + ":" + img.getImageBytesType());
                        // BitmapFactory returns null for data it cannot decode, and such images
                        // stay unchanged.
                        if (image != null) {
                            Bitmap bmp = BitmapFactory.decodeByteArray(image, 0, image.length);
                            if (bmp != null) {
                                // Integer scaling: a 2000 by 1000 image at 50% becomes 1000 by
                                // 500.
                                int width = (bmp.getWidth() * dimensionPercent) / 100;
                                int height = (bmp.getHeight() * dimensionPercent) / 100;
                                Bitmap bitmap = Bitmap.createScaledBitmap(bmp, width, height, true);
                                replaceImage = true;
                                // PNG images are replaced only when the PNG box was checked; every
                                // other decodable type is always replaced.
                                if (img.getFileType().equals("png")) {
                                    if (!compressPng) replaceImage = false;
                                }

                                if (replaceImage) {
                                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, qualityPercent, baos);
                                    // clear drops every earlier key of the stream dictionary, so
                                    // only the entries put below describe the new JPEG data.
                                    // setData with false stores the bytes as they are, without
                                    // further compression.
                                    dict.clear();
                                    byte[] modifiedBytes = baos.toByteArray();
                                    dict.setData(modifiedBytes, false);
                                    dict.put(PdfName.TYPE, PdfName.XOBJECT);
                                    dict.put(PdfName.SUBTYPE, PdfName.IMAGE);
                                    // SPECIAL_ID, with a fixed name as its value, marks each
                                    // replaced image.
                                    dict.put(SPECIAL_ID, nObjNumber);
                                    dict.put(PdfName.FILTER, PdfName.DCTDECODE);
                                    dict.put(PdfName.WIDTH, new PdfNumber(width));
                                    dict.put(PdfName.HEIGHT, new PdfNumber(height));
                                    dict.put(PdfName.BITSPERCOMPONENT, new PdfNumber(8));
                                    dict.put(PdfName.COLORSPACE, PdfName.DEVICERGB);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Opening and closing the stamper writes the reader, with its changed streams, to dest.
        PdfStamper stamper = new PdfStamper(reader, new FileOutputStream(dest));
        stamper.close();
        reader.close();
        // Posted to the main thread once dest is written. It resets the button text and shows a
        // preview dialog of the new file with a size comparison.
        Runnable doFill = new Runnable() {
            @Override
            public void run() {
                textViewCompressProceed.setText(getString(R.string.proceed));
                AlertDialog.Builder builder = new AlertDialog.Builder(PDFViewer.this);
                builder.setCancelable(true);
                View previewDialog = LayoutInflater.from(PDFViewer.this).inflate(R.layout.pdf_preview,
                        findViewById(android.R.id.content),
                        false);
                builder.setView(previewDialog);
                LinearLayout bannerContainer = previewDialog.findViewById(R.id.banner_container);
                adView = new AdView(PDFViewer.this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
                adView.loadAd();
                bannerContainer.addView(adView);
                builder.setOnDismissListener(new PDFViewerDismissListener(PDFViewer.this));
                PDFView pdfView = previewDialog.findViewById(R.id.mypdfview);
                File pdfFile = new File(dest);
                PDFViewerCallback callback = new PDFViewerCallback(PDFViewer.this);
                PDFView.Configurator pdfReadConfig = pdfView.fromFile(pdfFile);
                pdfReadConfig.password(password);
                pdfReadConfig.onLongPress(null);
                pdfReadConfig.defaultPage(pageNumber);
                pdfReadConfig.enableSwipe(true);
                pdfReadConfig.swipeHorizontal(false);
                pdfReadConfig.enableAnnotationRendering(true);
                // The preview reports page changes to this activity too, so scrolling it updates
                // pageNumber and the page fields of the main viewer.
                pdfReadConfig.onPageChange(PDFViewer.this);
                pdfReadConfig.scrollHandle(new DefaultScrollHandle(PDFViewer.this));
                pdfReadConfig.onLoad(callback);
                pdfReadConfig.load();
                // Sizes are whole KB by integer division, and the saving is clamped at 0 when the
                // new file is larger. For example, 2048 KB before and 1536 KB after gives 512 KB
                // saved.
                int previousSizeKB = Integer.parseInt(String.valueOf(new File(src).length() / 1024L));
                int newSizeKB = Integer.parseInt(String.valueOf(new File(dest).length() / 1024L));
                int savedSizeKB = 0;
                int difference = previousSizeKB - newSizeKB;
                if (difference >= 0) savedSizeKB = difference;
                TextView textViewMemoryInfo = previewDialog.findViewById(R.id.textViewMemoryInfo);
                StringBuilder memoryInfo = FormatUtils.newBuilder("Previous Size: ");
                StringBuilder previousSize = new StringBuilder();
                // Each size of 1000 KB or more is divided by 1000 and shown as MB, as in the
                // options dialog.
                if (previousSizeKB >= 1000) {
                    FormatUtils.appendFormattedFloat(NumberFormat.getInstance(), previousSizeKB / 1000.0F, previousSize, " ");
                    previousSize.append(getString(R.string.mb));
                } else {
                    FormatUtils.appendFormattedInt(NumberFormat.getInstance(), previousSizeKB, previousSize, " ");
                    previousSize.append(getString(R.string.kb));
                }
                memoryInfo.append(previousSize.toString()).append("\nNew Size: ");
                StringBuilder newSize = new StringBuilder();
                if (newSizeKB >= 1000) {
                    FormatUtils.appendFormattedFloat(NumberFormat.getInstance(), newSizeKB / 1000.0F, newSize, " ");
                    newSize.append(getString(R.string.mb));
                } else {
                    FormatUtils.appendFormattedInt(NumberFormat.getInstance(), newSizeKB, newSize, " ");
                    newSize.append(getString(R.string.kb));
                }
                memoryInfo.append(newSize.toString()).append("\n");
                StringBuilder savedSize = new StringBuilder();
                if (savedSizeKB >= 1000) {
                    FormatUtils.appendFormattedFloat(NumberFormat.getInstance(), savedSizeKB / 1000.0F, savedSize, " ");
                    savedSize.append(getString(R.string.mb));
                } else {
                    FormatUtils.appendFormattedInt(NumberFormat.getInstance(), savedSizeKB, savedSize, " ");
                    savedSize.append(getString(R.string.kb));
                }
                // The shown path replaces the primary external storage prefix with the word
                // Storage.
                textViewMemoryInfo.setText(memoryInfo.append(savedSize.toString())
                        .append(" Storage will be saved\nFile Successfullly saved at :\n")
                        .append(dest.replace("/storage/emulated/0", "Storage")).toString());

                builder.setPositiveButton(R.string.open, new OpenPdfListener(PDFViewer.this, pdfFile));
                builder.setNeutralButton(R.string.back, new NoOpPdfDialogListener(PDFViewer.this));
                builder.show();
            }
        };
        handler.post(doFill);
    }

    /**
     * Tells the user where a file was written and offers to open it in a new viewer through a file
     * provider URI. The intent carries data but no action, so the new viewer does not restart
     * itself.
     */
    public final void showSavedDialog(final String documentFileName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.successful);
        builder.setMessage(getString(R.string.file_saved_message) + " " + documentFileName.replace("/storage/emulated/0", "Storage"));
        builder.setPositiveButton(R.string.open, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent openPdf = new Intent(getApplicationContext(), PDFViewer.class);
                openPdf.setData(FileProvider.getUriForFile(getApplicationContext(),
                        "com.renbera.provider.file",
                        new File(documentFileName)));
                startActivity(openPdf);
                overridePendingTransition(R.anim.zoomin, R.anim.noanimation);
            }
        });

        builder.show();
    }
}
