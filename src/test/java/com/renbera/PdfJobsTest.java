/*
 * Runs the PDF jobs under Robolectric from first tap to written file or started activity: export
 * of a stored document's pages through PdfExporter, and viewing, sharing, passwords, OCR,
 * compression and page images in PDFViewer. The shadows below replace PdfRenderer and its pages
 * with PDFBox rendering. Test PDFs are built with iText from drawn text images, and results are
 * read back with iText's PdfReader and with PDFBox. Export and OCR results arrive asynchronously,
 * so waitFor polls a condition while idling the main looper. Before each test, external storage,
 * the public folders and FileProvider are pointed at one root, and PdfExporter's static fields
 * carry an export's activity, pages, path and password from one call to the next.
 */
package com.renbera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.github.barteksc.pdfviewer.PDFView;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PRStream;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfObject;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.parser.PdfImageObject;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import app.export.PdfExporter;
import app.export.StoragePaths;
import app.ui.database.FolderStore;

/** Jobs of the PDF export and viewer, each from its start to its result, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {PdfJobsTest.ShadowPdfRenderer.class, PdfJobsTest.ShadowPdfPage.class, DecodingMedia.class})
public class PdfJobsTest {

    /**
     * Android's PdfRenderer draws with a native library Robolectric lacks; here PDFBox draws the
     * pages, as the PDFView stand-in does.
     */
    @Implements(PdfRenderer.class)
    public static class ShadowPdfRenderer {
        /**
         * The PdfRenderer this shadow belongs to; openPage passes it to each page it builds.
         */
        @RealObject PdfRenderer real;
        /**
         * Loaded once per renderer, shared with every page opened from it, and released by close.
         */
        PDDocument document;

        @Implementation
        protected void __constructor__(ParcelFileDescriptor input) throws IOException {
            // Reads the whole PDF through the descriptor the renderer was given, so PDFBox does
            // the parsing the native renderer would do.
            document = PDDocument.load(new FileInputStream(input.getFileDescriptor()));
        }

        @Implementation
        protected int getPageCount() {
            return document.getNumberOfPages();
        }

        @Implementation
        protected PdfRenderer.Page openPage(int index) {
            // Pages are built through the real two-argument constructor, whose shadow body does
            // nothing; the shared document and the index that the page methods read are set
            // afterwards.
            PdfRenderer.Page page = ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                    ClassParameter.from(PdfRenderer.class, real), ClassParameter.from(int.class, index));
            ShadowPdfPage shadow = Shadow.extract(page);
            shadow.document = document;
            shadow.index = index;
            return page;
        }

        @Implementation
        protected void close() throws IOException {
            document.close();
        }
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPdfPage {
        PDDocument document;
        int index;

        /**
         * Left empty so building a page needs no native handle; openPage fills document and index
         * in.
         */
        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
        }

        @Implementation
        protected int getWidth() {
            // Sizes come from the page's media box in PDF points, cut to whole numbers.
            return (int) document.getPage(index).getMediaBox().getWidth();
        }

        @Implementation
        protected int getHeight() {
            return (int) document.getPage(index).getMediaBox().getHeight();
        }

        @Implementation
        protected void render(Bitmap destination, Rect clip, Matrix transform, int mode) throws IOException {
            // The scale makes the page's width fill the destination: an 800 by 200 point page
            // drawn into a 1200-pixel-wide bitmap renders at 1.5, giving 1200 by 300.
            BufferedImage image = new PDFRenderer(document).renderImage(index,
                    (float) destination.getWidth() / getWidth(), ImageType.ARGB);
            // Only the overlap of the rendered image and the destination is copied, so a render
            // that rounds a pixel larger cannot overrun the bitmap.
            int w = Math.min(image.getWidth(), destination.getWidth()), h = Math.min(image.getHeight(), destination.getHeight());
            // The ARGB pixels from getRGB form a bitmap that is drawn at the top-left corner of
            // the destination.
            Bitmap page = Bitmap.createBitmap(image.getRGB(0, 0, w, h, null, 0, w), w, h, Bitmap.Config.ARGB_8888);
            new Canvas(destination).drawBitmap(page, 0, 0, null);
        }

        @Implementation
        protected void close() {
        }
    }

    /**
     * One storage root for the run, as on a device: the FileProvider root, the public folders and
     * the fixed StoragePaths.scannedDir all under it.
     */
    @Before
    public void setUp() {
        oneStorageRoot();
    }

    static void oneStorageRoot() {
        // The root is the parent of the fixed StoragePaths.renbeRaDir, so the shadowed storage
        // folders contain the paths the app builds from that field.
        File root = new File(StoragePaths.renbeRaDir).getParentFile();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath());
        // Clears FileProvider's static root cache so uri() maps files under this root rather than
        // a root cached by an earlier test.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // The Documents folder is created up front so writes under it have a parent.
        StoragePaths.getDocumentsDir().mkdirs();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Checks the condition every 20 ms for up to 120 seconds and fails with "timed out" past
        // that deadline; between checks it runs the main-looper tasks that are due, so results
        // posted back from background work are delivered.
        for (long end = System.currentTimeMillis() + 120_000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }
        // One more idle after success runs whatever the step that met the condition posted.
        ShadowLooper.idleMainLooper();
    }

    /** Black words on white, large enough for text recognition. */
    static Bitmap textImage(String text, int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The text is a third of the image height, with its baseline at 0.6 of the height and its
        // left edge a fifth of the height in: for 800 by 200 that is size 66.7, x 40 and y 120.
        paint.setTextSize(h / 3f);
        paint.setFakeBoldText(true);
        new Canvas(b).drawText(text, h / 5f, h * 0.6f, paint);
        return b;
    }

    static File write(File f, Bitmap b) throws IOException {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The extension picks the format: .png gives PNG, any other name JPEG at quality 95;
            // PNG is lossless and takes no notice of the quality.
            b.compress(f.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
        }
        return f;
    }

    static Uri uri(File f) {
        // Uris built with this authority are compared for equality with the uris the app puts into
        // its intents.
        return FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.renbera.provider.file", f);
    }

    static AlertDialog alert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void press(AlertDialog dialog, int which) {
        // Clicks the button and then runs the main-looper work the click posted.
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A PDF with one JPEG page image of the text per page and, if given, a text line. */
    private static File pdf(File f, int pages, String imageText, String text, String password) throws Exception {
        return pdf(f, pages, imageText, text, password, ".jpg");
    }

    private static File pdf(File f, int pages, String imageText, String text, String password, String ext) throws Exception {
        f.getParentFile().mkdirs();
        Document document = new Document();
        PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(f));
        // The same password serves as user and owner password, only printing is allowed, and AES
        // 128 encrypts the file.
        if (password != null) writer.setEncryption(password.getBytes(), password.getBytes(), PdfWriter.ALLOW_PRINTING, PdfWriter.ENCRYPTION_AES_128);
        document.open();
        for (int i = 0; i < pages; i++) {
            // Each page image is an 800 by 200 drawing of imageText, written to the cache as p
            // followed by the page index and the given extension, so the PDF holds either a JPEG
            // or a PNG image.
            File png = write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "p" + i + ext), textImage(imageText, 800, 200));
            Image image = Image.getInstance(png.getPath());
            // The page size is taken from the image before newPage, so each page is exactly the
            // size of its image and the image placed at 0,0 fills it.
            document.setPageSize(image);
            document.newPage();
            image.setAbsolutePosition(0, 0);
            document.add(image);
            // The optional paragraph gives the page a text layer beside its image.
            if (text != null) document.add(new Paragraph(text));
        }
        document.close();
        return f;
    }

    private static File samplePdf(String name) throws Exception {
        // Three pages of the same image, with no text layer and no password, in the app folder.
        return pdf(new File(StoragePaths.getAppFolder(), name), 3, "HELLO WORLD", null, null);
    }

    private static PDFViewer viewer(File f) {
        // The viewer receives the file as a FileProvider uri in its data, then idles so loading
        // finishes.
        PDFViewer viewer = Robolectric.buildActivity(PDFViewer.class,
                new Intent(RuntimeEnvironment.getApplication(), PDFViewer.class).setData(uri(f))).setup().get();
        ShadowLooper.idleMainLooper();
        return viewer;
    }

    /** A document "Doc" of page images in the store, opened on the pages screen. */
    private static ScannedImages pagesScreen(boolean ocr, Bitmap... pages) throws Exception {
        // The OCR setting is committed at once, before the screen is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("isOCROn", ocr).commit();
        FolderStore store = new FolderStore(RuntimeEnvironment.getApplication());
        store.ensureFolder("Doc");
        for (int i = 0; i < pages.length; i++)
            store.addImage("Doc", write(new File(StoragePaths.getScannedFolder(), "Doc/" + (i + 1) + ".png"), pages[i]));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScannedImages.class)
                .putExtra("FolderName", "Doc").putExtra("current_group", "Doc");
        ScannedImages screen = Robolectric.buildActivity(ScannedImages.class, intent).setup().get();
        // Setup returns before the pages are loaded, so this waits until imageCount equals the
        // number of pages added.
        waitFor(() -> screen.imageCount == pages.length);
        return screen;
    }

    private static File exported() {
        // The export of document Doc is expected at Doc/Doc.pdf under scannedDir.
        return new File(StoragePaths.scannedDir + "Doc/Doc.pdf");
    }

    private static Intent waitForStart(Activity activity) throws InterruptedException {
        // Peeking waits for a start without consuming it; the start is then taken so the test can
        // read it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Exports the pages from the pages screen with the password typed twice, as passwordTypedTwiceEncryptsWithAes does. */
    private static File exportProtected(String password, Bitmap... pages) throws Exception {
        ScannedImages screen = pagesScreen(false, pages);
        screen.findViewById(R.id.imageViewCreatePDFButton).performClick();
        press(alert(), DialogInterface.BUTTON_NEGATIVE); // "Yes": ask for a password
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_enter_pswrd)).setText(password);
        ((EditText) dialog.findViewById(R.id.et_confirm_pswrd)).setText(password);
        // Matching entries close the dialog and start the export, which ends by starting the next
        // activity.
        dialog.findViewById(R.id.tv_done).performClick();
        waitForStart(screen);
        return exported();
    }

    @Test
    public void exportPagesToPdfAndOpenIt() throws Exception {
        ScannedImages screen = pagesScreen(false, textImage("ONE", 400, 200), textImage("TWO", 300, 500));
        screen.findViewById(R.id.imageViewCreatePDFButton).performClick();
        press(alert(), DialogInterface.BUTTON_POSITIVE); // "No": no password
        // The export ends by opening the written file in PDFViewer.
        Intent open = waitForStart(screen);

        assertEquals(PDFViewer.class.getName(), open.getComponent().getClassName());
        assertEquals(uri(exported()), open.getData());
        PdfReader reader = new PdfReader(exported().getPath());
        assertFalse(reader.isEncrypted());
        assertEquals(2, reader.getNumberOfPages());
        // Each page takes its image's size: 400 wide for the first page, 500 high for the second.
        assertEquals(400, (int) reader.getPageSize(1).getWidth());
        assertEquals(500, (int) reader.getPageSize(2).getHeight());
    }

    @Test
    public void passwordTypedTwiceEncryptsWithAes() throws Exception {
        // Opened with the user password only, the file shows as encrypted without full
        // permissions.
        PdfReader reader = new PdfReader(exportProtected("secret", textImage("ONE", 400, 200)).getPath(), "secret".getBytes());
        assertTrue(reader.isEncrypted());
        assertFalse(reader.isOpenedWithFullPermissions());
        assertEquals(PdfWriter.ENCRYPTION_AES_128, reader.getCryptoMode());
        // Only the permission bits under the mask are compared, and among them printing alone is
        // granted.
        assertEquals(PdfWriter.ALLOW_PRINTING, (int) reader.getPermissions() & 0xF3C);

        // The owner password is no fixed string: the same export again gets another owner key (/O).
        byte[] first = ownerKey(exported());
        // The second export reuses the activity and pages kept in PdfExporter's static fields and
        // sets the same user password again.
        PdfExporter.initExport(PdfExporter.activity, "Doc", PdfExporter.pages, "view");
        PdfExporter.password = "secret";
        // Starting the progress step is enough to write the file again; waiting for the next
        // started activity shows that it finished.
        PdfExporter.showProgressDialog();
        waitForStart(PdfExporter.activity);
        assertFalse(Arrays.equals(first, ownerKey(exported())));
    }

    private static byte[] ownerKey(File f) throws IOException {
        // Opens the file with the user password and returns the owner key stored in its encryption
        // dictionary.
        try (PDDocument document = PDDocument.load(f, "secret")) {
            return document.getEncryption().getOwnerKey();
        }
    }

    @Test
    public void pdfWritingAddsOcrLayerPageNumberAndAuthor() throws Exception {
        // With OCR on, export recognizes the words in the page image and writes them as a text
        // layer.
        ScannedImages screen = pagesScreen(true, textImage("HELLO WORLD", 800, 200));
        screen.findViewById(R.id.imageViewCreatePDFButton).performClick();
        press(alert(), DialogInterface.BUTTON_POSITIVE);
        waitForStart(screen);

        PdfReader reader = new PdfReader(exported().getPath());
        String text = PdfTextExtractor.getTextFromPage(reader, 1);
        assertTrue(text, text.contains("HELLO") && text.contains("WORLD"));
        // The extracted text begins with the page number 1, ahead of the recognized words.
        assertTrue(text, text.startsWith("1"));
        assertEquals(screen.getString(R.string.app_name), reader.getInfo().get("Author"));
        // The preview field of the exporter shows the recognized text.
        assertEquals("HELLO WORLD", PdfExporter.previewText.getText().toString());
    }

    @Test
    public void shareAsPdf() throws Exception {
        ScannedImages screen = pagesScreen(false, textImage("ONE", 400, 200));
        screen.findViewById(R.id.imageViewShareButton).performClick();
        // The PDF option of the share sheet writes the PDF and sends it through a chooser.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_share_pdf).performClick();
        Intent chooser = waitForStart(screen);

        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        assertEquals(uri(exported()), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(1, new PdfReader(exported().getPath()).getNumberOfPages());
    }

    @Test
    public void sendByMail() throws Exception {
        ScannedImages screen = pagesScreen(false, textImage("ONE", 400, 200));
        // The menu handler is called directly with an item of that id, without showing the popup.
        screen.onMenuItemClick(new RoboMenuItem(R.id.send_to_mail));
        Dialog mail = ShadowDialog.getLatestDialog();
        ((EditText) mail.findViewById(R.id.et_emailId)).setText("someone@example.com");
        mail.findViewById(R.id.tv_done).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_share_pdf).performClick();
        Intent chooser = waitForStart(screen);

        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The send intent is aimed at a single mail app package and carries the typed address, the
        // document name as subject and the exported PDF.
        assertEquals("com.google.android.gm", send.getPackage());
        assertEquals("someone@example.com", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Doc", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(uri(exported()), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void viewPdfAtRememberedPage() throws Exception {
        File f = samplePdf("view.pdf");
        // Pages are remembered per file path as a zero-based index: a stored 1 shows as page 2 of
        // 3.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt(f.getPath(), 1).commit();
        PDFViewer viewer = viewer(f);

        assertEquals("view.pdf", viewer.getTitle().toString());
        assertEquals("view.pdf", ((TextView) viewer.findViewById(R.id.textViewFileName)).getText().toString());
        assertEquals(3, viewer.pdfView.getPageCount());
        assertEquals("2", viewer.editTextPageNumber.getText().toString());
        assertEquals("3", viewer.textViewTotalPage.getText().toString());
    }

    @Test
    public void typedPageIsShownAndSavedOnPause() throws Exception {
        File f = samplePdf("pages.pdf");
        PDFViewer viewer = viewer(f);
        // Typing 3 moves the view to the zero-based page 2; onPause then saves that page under the
        // file path and under lastreadpagenumber.
        viewer.editTextPageNumber.setText("3");
        assertEquals(2, viewer.pageNumber);
        viewer.onPause();

        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(viewer).getInt(f.getPath(), -1));
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(viewer).getInt("lastreadpagenumber", -1));
    }

    @Test
    public void tapTogglesToolbarAndButton() throws Exception {
        PDFViewer viewer = viewer(samplePdf("tap.pdf"));
        // After two taps the toolbar and the edit button are hidden, and a third tap shows the
        // toolbar again.
        viewer.pdfView.performClick();
        viewer.pdfView.performClick();
        assertEquals(View.GONE, viewer.toolbar.getVisibility());
        assertEquals(View.GONE, viewer.floatingActionButtonEdit.getVisibility());
        viewer.pdfView.performClick();
        assertEquals(View.VISIBLE, viewer.toolbar.getVisibility());
    }

    /** Opens a protected PDF through the password prompt. */
    private static PDFViewer openProtected(File f, String password) {
        PDFViewer viewer = viewer(f);
        // Until a password is given, no pages are loaded.
        assertEquals(0, viewer.pdfView.getPageCount());
        AlertDialog prompt = alert();
        ((EditText) prompt.findViewById(R.id.input)).setText(password);
        press(prompt, DialogInterface.BUTTON_POSITIVE);
        return viewer;
    }

    @Test
    public void protectedPdfOpensWithTypedPassword() throws Exception {
        File f = pdf(new File(StoragePaths.getAppFolder(), "locked.pdf"), 2, "HELLO", null, "pw");
        PDFViewer viewer = openProtected(f, "pw");

        assertEquals(2, viewer.pdfView.getPageCount());
        // An opened protected file offers Change password in the menu and shows Remove password.
        assertEquals(viewer.getString(R.string.change_password), viewer.menu.findItem(R.id.setpassword).getTitle().toString());
        assertTrue(viewer.menu.findItem(R.id.removepassword).isVisible());
    }

    @Test
    public void sharePdf() throws Exception {
        File f = samplePdf("share.pdf");
        PDFViewer viewer = viewer(f);
        viewer.findViewById(R.id.imageViewShareButton).performClick();

        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        assertEquals(uri(f), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The shared text ends with the app's appurl string.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(viewer.getString(R.string.appurl)));
    }

    @Test
    public void openWithAnotherApp() throws Exception {
        File f = samplePdf("with.pdf");
        PDFViewer viewer = viewer(f);
        shadowOf(viewer).clickMenuItem(R.id.openwith);

        Intent view = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(uri(f), view.getData());
        assertEquals("application/pdf", view.getType());
    }

    @Test
    public void pdfToPageImages() throws Exception {
        PDFViewer viewer = viewer(samplePdf("Report.pdf"));
        viewer.findViewById(R.id.floatingActionButtonEdit).performClick();
        // PDF to image in the edit sheet renders each page and opens the pages screen on the new
        // document.
        ShadowDialog.getLatestDialog().findViewById(R.id.cardViewPDFtoImage).performClick();
        Intent pages = waitForStart(viewer);

        assertEquals("android.intent.action.ScannedImages", pages.getAction());
        assertEquals("Report", pages.getStringExtra("FolderName"));
        File folder = new File(StoragePaths.getScannedFolder(), "Report");
        for (int i = 1; i <= 3; i++) {
            Bitmap page = BitmapFactory.decodeFile(new File(folder, i + ".png").getPath());
            // Pages of 800 by 200 points come out as 1200 by 300 pixels, a scale of 1.5.
            assertEquals(1200, page.getWidth());
            assertEquals(300, page.getHeight());
        }
        // The images form a document named after the file without .pdf, with one stored page per
        // PDF page.
        assertEquals(3, new FolderStore(viewer).getPages("Report").size());
    }

    @Test
    public void searchableOcrCopy() throws Exception {
        String text = ocrCopy(pdf(new File(StoragePaths.getAppFolder(), "scan.pdf"), 1, "HELLO WORLD", null, null));

        assertTrue(text, text.contains("HELLO") && text.contains("WORLD"));
        // The closing message ends with the path of the copy, which is the file name with _OCR
        // before .pdf.
        assertTrue(shadowOf(alert()).getMessage().toString().endsWith(new File(StoragePaths.getAppFolder(), "scan_OCR.pdf").getPath()));
    }

    @Test
    public void compressImagesToDimensionAndQuality() throws Exception {
        File f = samplePdf("big.pdf");
        PDFViewer viewer = viewer(f);
        shadowOf(viewer).clickMenuItem(R.id.buttonResize);
        AlertDialog options = alert();
        // Proceed keeps the default options; the wait ends once another alert has taken the
        // options dialog's place.
        options.findViewById(R.id.cardViewProceed).performClick();
        waitFor(() -> alert() != options);

        // The copy is named after the original plus _SGC50_80.pdf, in the compressed folder; 50
        // matches the dimension percentage saved below.
        File small = new File(StoragePaths.getCompressedPdfFolder(), "big.pdf_SGC50_80.pdf");
        PdfReader reader = new PdfReader(small.getPath());
        int images = 0;
        // Walks every object in the cross-reference table and checks each image stream it finds.
        for (int i = 0; i < reader.getXrefSize(); i++) {
            PdfObject object = reader.getPdfObject(i);
            if (object != null && object.isStream() && PdfName.IMAGE.equals(((PRStream) object).get(PdfName.SUBTYPE))) {
                PdfImageObject image = new PdfImageObject((PRStream) object);
                assertEquals("jpg", image.getFileType());
                // Each 800-pixel-wide page image comes back as a JPEG 400 pixels wide, half its
                // width.
                assertEquals(400, BitmapFactory.decodeByteArray(image.getImageAsBytes(), 0, image.getImageAsBytes().length).getWidth());
                images++;
            }
        }
        assertEquals(3, images);
        assertEquals(3, reader.getNumberOfPages());
        // The result alert reports the previous size.
        assertTrue(((TextView) alert().findViewById(R.id.textViewMemoryInfo)).getText().toString().contains("Previous Size"));
        assertEquals(50, PreferenceManager.getDefaultSharedPreferences(viewer).getInt("customDimensionPercentagePDF", 0));
    }

    private static void setPassword(PDFViewer viewer, String password) {
        // Chooses Set password from the menu, types the new password and confirms it.
        shadowOf(viewer).clickMenuItem(R.id.setpassword);
        AlertDialog ask = alert();
        ((EditText) ask.findViewById(R.id.input)).setText(password);
        press(ask, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void setPasswordWritesAesCopyAndOffersOpen() throws Exception {
        PDFViewer viewer = openProtected(exportProtected("lockpw", textImage("ONE", 400, 200), textImage("TWO", 400, 200)), "lockpw");
        setPassword(viewer, "pw2");

        // The new copy is written to Encrypted PDF in the app folder under the same file name.
        File copy = new File(StoragePaths.getAppFolder(), "Encrypted PDF/Doc.pdf");
        PdfReader reader = new PdfReader(copy.getPath(), "pw2".getBytes());
        assertTrue(reader.isEncrypted());
        // Masked with 7, so only the kind of encryption is compared.
        assertEquals(PdfWriter.ENCRYPTION_AES_128, reader.getCryptoMode() & 7);
        assertEquals(2, reader.getNumberOfPages());
        press(alert(), DialogInterface.BUTTON_POSITIVE); // Open
        assertEquals(uri(copy), shadowOf(viewer).getNextStartedActivity().getData());

        // The opened copy takes another password in its own place.
        setPassword(openProtected(copy, "pw2"), "pw3");
        // The copy now opens with the third password and still has two pages.
        assertEquals(2, new PdfReader(copy.getPath(), "pw3".getBytes()).getNumberOfPages());
    }

    @Test
    public void removePasswordWritesUnprotectedCopy() throws Exception {
        // A PDF the app exported (its owner password differs) and one with one password for
        // both, as setting a password writes them.
        for (File f : new File[] {exportProtected("pw", textImage("ONE", 400, 200), textImage("TWO", 400, 200)),
                pdf(new File(StoragePaths.getAppFolder(), "secret.pdf"), 2, "HELLO", null, "pw")}) {
            PDFViewer viewer = openProtected(f, "pw");
            shadowOf(viewer).clickMenuItem(R.id.removepassword);

            // The unprotected copy is written to Decrypted PDF in the app folder under the same
            // file name.
            PdfReader reader = new PdfReader(new File(StoragePaths.getAppFolder(), "Decrypted PDF/" + f.getName()).getPath());
            assertFalse(reader.isEncrypted());
            assertEquals(2, reader.getNumberOfPages());
            // An alert with a title reports the result.
            assertNotNull(shadowOf(alert()).getTitle());
        }
    }

    // Rules the jobs rest on.

    @Test
    public void exportPasswordsMustMatchAndSinglePageSuffixIsNotKept() throws Exception {
        ScannedImages screen = pagesScreen(false, textImage("ONE", 400, 200));
        // A single-page export of page 0 names the file Doc_1.pdf; the following initExport sets
        // the static path back to Doc.pdf, so the suffix does not carry over.
        PdfExporter.exportSinglePage(screen, "Doc", screen.documents, 0, "view");
        assertTrue(PdfExporter.pdfPath.endsWith("Doc/Doc_1.pdf"));
        PdfExporter.initExport(screen, "Doc", screen.documents, "view");
        assertTrue(PdfExporter.pdfPath.endsWith("Doc/Doc.pdf"));

        PdfExporter.showPasswordDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_enter_pswrd)).setText("a");
        ((EditText) dialog.findViewById(R.id.et_confirm_pswrd)).setText("b");
        dialog.findViewById(R.id.tv_done).performClick();
        // Entries that differ keep the dialog open and raise a toast.
        assertTrue(dialog.isShowing());
        assertEquals("Your password & Confirm password do not match.", ShadowToast.getTextOfLatestToast());
    }

    /** Runs the OCR copy from the edit sheet and returns the text of its first page. */
    private static String ocrCopy(File f) throws Exception {
        PDFViewer viewer = viewer(f);
        viewer.findViewById(R.id.floatingActionButtonEdit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cardViewOCRPDF).performClick();
        // Done once the latest alert has a positive button and is not the viewer's progress
        // dialog.
        waitFor(() -> alert().getButton(DialogInterface.BUTTON_POSITIVE) != null && alert() != viewer.progressDialog);
        // ocrPdfFile names the copy the OCR run wrote.
        return PdfTextExtractor.getTextFromPage(new PdfReader(viewer.ocrPdfFile.getPath()), 1);
    }

    @Test
    public void ocrCopyOfSearchablePdfAddsNoSecondTextLayer() throws Exception {
        String once = ocrCopy(pdf(new File(StoragePaths.getAppFolder(), "twice.pdf"), 1, "HELLO WORLD", null, null));
        assertTrue(once, once.contains("WORLD"));
        // OCR run again on twice_OCR.pdf, which already has a text layer, gives the same
        // first-page text, so no second layer is added.
        assertEquals(once, ocrCopy(new File(StoragePaths.getAppFolder(), "twice_OCR.pdf")));
    }

    @Test
    public void compressLeavesPngImagesUnlessAsked() throws Exception {
        // The page image is a PNG, and compressing with the default options leaves it a PNG.
        PDFViewer viewer = viewer(pdf(new File(StoragePaths.getAppFolder(), "keep.pdf"), 1, "HELLO", null, null, ".png"));
        shadowOf(viewer).clickMenuItem(R.id.buttonResize);
        AlertDialog options = alert();
        options.findViewById(R.id.cardViewProceed).performClick();
        waitFor(() -> alert() != options);

        PdfReader reader = new PdfReader(new File(StoragePaths.getCompressedPdfFolder(), "keep.pdf_SGC50_80.pdf").getPath());
        for (int i = 0; i < reader.getXrefSize(); i++) {
            PdfObject object = reader.getPdfObject(i);
            if (object != null && object.isStream() && PdfName.IMAGE.equals(((PRStream) object).get(PdfName.SUBTYPE)))
                assertEquals("png", new PdfImageObject((PRStream) object).getFileType());
        }
    }

    @Test
    public void wrongPasswordAsksAgainAndCancelClosesViewer() throws Exception {
        File f = pdf(new File(StoragePaths.getAppFolder(), "again.pdf"), 1, "HELLO", null, "pw");
        // A wrong password brings up another prompt and loads nothing.
        PDFViewer viewer = openProtected(f, "nope");
        AlertDialog again = alert();
        assertTrue(again.isShowing());
        assertEquals(0, viewer.pdfView.getPageCount());
        // Cancel finishes the viewer without starting any other activity.
        press(again, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(viewer.isFinishing());
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }
}
