/*
 * Robolectric tests drive the OCR, QR scanner and QR generator activities from their starting
 * intents to their visible results, then check the rules for bad or empty input. Fixture images
 * come from the shared PdfJobsTest helpers, which render text images, or from qrImage, which
 * encodes with ZXing. Outputs are read back by decoding bitmaps with ZXing, by inspecting intents
 * the activities started, and by checking toasts, dialogs and the clipboard. setUp runs before
 * each test and tearDown after it, because the live camera test puts the frame path in a JVM-wide
 * system property.
 */
package com.renbera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.budiyev.android.codescanner.CodeScannerView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Optional;

import app.export.StoragePaths;

/** Jobs of the OCR, QR scanner and generator, each from its start to its result, then their rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OcrQrJobsTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test starts from the same storage setup that the PDF job
        // tests use.
        PdfJobsTest.oneStorageRoot();
    }

    @After
    public void tearDown() {
        // System properties are global to the JVM, so without this the frame path set by
        // liveCameraScanOpensLink would still be there for scanners started by later tests.
        System.clearProperty(com.budiyev.android.codescanner.CodeScanner.FRAME_PROPERTY);
    }

    /**
     * Renders text as a 300 by 300 QR code, saves it as a PNG in the app cache and returns the
     * file, so activities can be fed a real image.
     */
    private static File qrImage(String text) throws Exception {
        BitMatrix m = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        int[] px = new int[300 * 300];
        // The pixel array is row-major, so index i maps to column i % 300 and row i / 300; for
        // example i = 301 is module (1, 1). Set modules become opaque black and all others opaque
        // white.
        for (int i = 0; i < px.length; i++) px[i] = m.get(i % 300, i / 300) ? 0xFF000000 : 0xFFFFFFFF;
        return PdfJobsTest.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr" + text.hashCode() + ".png"),
                Bitmap.createBitmap(px, 300, 300, Bitmap.Config.ARGB_8888));
    }

    /**
     * Reverses qrImage: it reads the bitmap's ARGB pixels row by row, binarizes them and returns
     * the decoded text. ZXing throws if the bitmap holds no code, which fails the calling test.
     */
    private static String decode(Bitmap b) throws Exception {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setClass points the caller's intent at the activity under test, and setup() moves the
        // activity through create, start and resume.
        T activity = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
        // Runs work the activity posted to the main looper while starting, so callers see its
        // state after that work.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Places an 800 by 200 image of HELLO WORLD at Doc/1.png in the scanned folder, then opens OCR
     * with the three extras that name that image.
     */
    private static OCR ocrOfScannedPage() throws Exception {
        PdfJobsTest.write(new File(StoragePaths.getScannedFolder(), "Doc/1.png"), PdfJobsTest.textImage("HELLO WORLD", 800, 200));
        OCR ocr = start(OCR.class, new Intent().putExtra("ImageName", "1").putExtra("FolderName", "Doc").putExtra("FileExt", "png"));
        // Recognised text appears only after start returns, so the helper polls until the field is
        // no longer empty.
        PdfJobsTest.waitFor(() -> ocr.editText.getText().length() > 0);
        return ocr;
    }

    private static Intent chooserTarget(Activity activity) {
        // Share actions start a chooser, and the intent being shared sits in its EXTRA_INTENT.
        // Each call takes the next started intent off the shadow's queue, so calls must follow the
        // clicks in order.
        return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static String clip() {
        // Takes the text of the first item of the primary clip. If nothing was copied, the clip is
        // null and the test fails here.
        return ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void recogniseTextInImage() throws Exception {
        OCR ocr = ocrOfScannedPage();

        // Trimmed because only the words matter, not the whitespace around them.
        assertEquals("HELLO WORLD", ocr.editText.getText().toString().trim());
        assertTrue(ocr.editText.isEnabled());
        // No dialog is left showing once recognition has finished.
        assertEquals(null, ocr.progressDialog.getDialog());
    }

    @Test
    public void shareOrCopyText() throws Exception {
        OCR ocr = ocrOfScannedPage();
        // The text is edited first, to show that sharing and copying use the field's current text
        // and not the recognised text.
        ocr.editText.setText("edited text");
        ocr.findViewById(R.id.ShareAllButton).performClick();
        Intent all = chooserTarget(ocr);
        assertEquals("*/*", all.getType());
        assertEquals("edited text", all.getStringExtra(Intent.EXTRA_TEXT));
        try (InputStream in = ocr.getContentResolver().openInputStream(all.getParcelableExtra(Intent.EXTRA_STREAM))) {
            // A width of 800 shows that the attached stream is the source page image.
            assertEquals(800, BitmapFactory.decodeStream(in).getWidth());
        }

        ocr.findViewById(R.id.ShareTextButton).performClick();
        Intent text = chooserTarget(ocr);
        assertEquals("text/plain", text.getType());
        assertEquals("edited text", text.getStringExtra(Intent.EXTRA_TEXT));

        ocr.findViewById(R.id.CopyToClipBoardButton).performClick();
        assertEquals("edited text", clip());
        assertEquals("Copied to Clip Board", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void liveCameraScanOpensLink() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The frame property hands the scanner this QR file, which stands in for a camera frame.
        // The camera permission is granted first so the scanner can start scanning.
        System.setProperty(com.budiyev.android.codescanner.CodeScanner.FRAME_PROPERTY, qrImage("https://example.com/a").getPath());
        QRCodeScanner scanner = start(QRCodeScanner.class, new Intent());
        PdfJobsTest.waitFor(() -> scanner.resultTextView.getText().length() > 0);

        assertEquals("https://example.com/a", scanner.resultTextView.getText().toString());
        assertEquals(View.VISIBLE, scanner.resultLayout.getVisibility());
        assertEquals("https://example.com/a", shadowOf(PdfJobsTest.alert()).getMessage().toString());
        // Because the decoded text is a link, the scanner also starts a VIEW intent for it.
        Intent open = shadowOf(scanner).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("https://example.com/a"), open.getData());
    }

    @Test
    public void decodeFromPickedImage() throws Exception {
        QRCodeScanner scanner = start(QRCodeScanner.class, new Intent());
        scanner.findViewById(R.id.ScanBut).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Request code 100 is the code that onActivityResult is later called with for the
        // non-image file.
        assertEquals(100, pick.requestCode);
        shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(qrImage("plain words"))));
        // Lets the result be processed before the assertions run.
        ShadowLooper.idleMainLooper();

        assertEquals("plain words", scanner.resultTextView.getText().toString());
        assertEquals("plain words", shadowOf(PdfJobsTest.alert()).getMessage().toString());
        // Plain text is no link, so the open button stays hidden.
        assertEquals(View.INVISIBLE, scanner.openLinkButton.getVisibility());

        // A picked file that is no image is told, not decoded.
        File note = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.txt");
        Files.write(note.toPath(), "no image".getBytes());
        // Calls the result handler directly with a text file and the same request code.
        scanner.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(note)));
        assertEquals(scanner.getString(R.string.wrong_format_qr), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void useTheResult() throws Exception {
        // An image passed as EXTRA_STREAM is decoded during start, without any click.
        QRCodeScanner scanner = start(QRCodeScanner.class,
                new Intent().putExtra(Intent.EXTRA_STREAM, Uri.fromFile(qrImage("upi://pay?pa=a@b"))));
        AlertDialog result = PdfJobsTest.alert();
        // The same result dialog is pressed twice: the positive button copies the text, then the
        // negative button starts a chooser titled Pay with.
        PdfJobsTest.press(result, DialogInterface.BUTTON_POSITIVE);
        assertEquals("upi://pay?pa=a@b", clip());

        PdfJobsTest.press(result, DialogInterface.BUTTON_NEGATIVE);
        Intent pay = shadowOf(scanner).getNextStartedActivity();
        assertEquals("Pay with...", pay.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps a VIEW intent for the scanned upi link.
        assertEquals(Uri.parse("upi://pay?pa=a@b"), ((Intent) pay.getParcelableExtra(Intent.EXTRA_INTENT)).getData());

        scanner.findViewById(R.id.buttonShareQRText).performClick();
        Intent share = chooserTarget(scanner);
        assertEquals("text/plain", share.getType());
        assertEquals("upi://pay?pa=a@b", share.getStringExtra(Intent.EXTRA_TEXT));

        scanner.findViewById(R.id.buttonOpenQRTextLink).performClick();
        assertEquals(Uri.parse("upi://pay?pa=a@b"), shadowOf(scanner).getNextStartedActivity().getData());
    }

    /**
     * Starts a generator, types the text and clicks generate. Callers assert right after the
     * click, without waiting.
     */
    private static QRCodeGenerator generated(String text) {
        QRCodeGenerator generator = start(QRCodeGenerator.class, new Intent());
        ((EditText) generator.findViewById(R.id.editTextqrInput)).setText(text);
        generator.findViewById(R.id.buttonGenerateQRCode).performClick();
        return generator;
    }

    @Test
    public void generateQrCode() throws Exception {
        // The non-ASCII letters check that the encoding survives a round trip through the
        // generated code.
        QRCodeGenerator generator = generated("Grüße 123");
        Bitmap code = ((BitmapDrawable) ((ImageView) generator.findViewById(R.id.imageViewQROutput)).getDrawable()).getBitmap();

        assertEquals(1000, code.getWidth());
        assertEquals(1000, code.getHeight());
        assertEquals("Grüße 123", decode(code));
        assertEquals(View.VISIBLE, generator.findViewById(R.id.outputQRImageManageTool).getVisibility());
    }

    @Test
    public void saveQrCode() throws Exception {
        QRCodeGenerator generator = generated("saved code");
        generator.findViewById(R.id.buttonSaveToGalley).performClick();

        Optional<File> saved;
        // The saved file is found by walking the whole app folder, because only its base name is
        // known.
        try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(new File(StoragePaths.getAppFolder()).toPath())) {
            saved = files.map(java.nio.file.Path::toFile).filter(f -> f.getName().equals(generator.fileBaseName + ".jpg")).findFirst();
        }
        assertTrue(saved.isPresent());
        // The base name ends with a space, eight digits, an underscore and six digits.
        assertTrue(generator.fileBaseName.matches(".* \\d{8}_\\d{6}"));
        // The grandparent check shows the file lies exactly one subfolder below the app folder.
        assertEquals(new File(StoragePaths.getAppFolder()), saved.get().getParentFile().getParentFile());
        assertEquals("saved code", decode(BitmapFactory.decodeFile(saved.get().getPath())));
        // JPEG files begin with the byte 0xFF, which shows the image was saved as JPEG whatever
        // the extension.
        assertEquals((byte) 0xFF, Files.readAllBytes(saved.get().toPath())[0]);
        Intent view = shadowOf(generator).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertNotNull(view.getData());
    }

    @Test
    public void shareQrCode() throws Exception {
        QRCodeGenerator generator = generated("shared code");
        generator.findViewById(R.id.buttonShareQRImage).performClick();
        Intent send = chooserTarget(generator);

        assertEquals("*/*", send.getType());
        assertEquals("shared code", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The share text is the code's text, the share subject string and the app URL, joined by
        // newlines.
        assertEquals("shared code\n" + generator.getString(R.string.qr_share_subject) + "\n" + generator.getString(R.string.appurl),
                send.getStringExtra(Intent.EXTRA_TEXT));
        try (InputStream in = generator.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertEquals("shared code", decode(BitmapFactory.decodeStream(in)));
        }
    }

    // Rules the jobs rest on.

    @Test
    public void ocrCopiesContentWithoutFilePathAndTellsUndecodableImage() throws Exception {
        // A provider that answers no cursor: the image is copied, then recognised.
        Uri content = Uri.parse("content://some.gallery/images/page.png");
        // The image is served only through the content URI, so OCR cannot reach it by a file path.
        File png = PdfJobsTest.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.png"), PdfJobsTest.textImage("HELLO WORLD", 800, 200));
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(content, new FileInputStream(png));
        OCR ocr = start(OCR.class, new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, content));
        PdfJobsTest.waitFor(() -> ocr.editText.getText().length() > 0);
        assertEquals("HELLO WORLD", ocr.editText.getText().toString().trim());

        // No image 9 was ever written, so OCR reports the failure and closes itself.
        OCR missing = start(OCR.class, new Intent().putExtra("ImageName", "9").putExtra("FolderName", "Doc").putExtra("FileExt", "png"));
        assertEquals(missing.getString(R.string.something_weired_happened), ShadowToast.getTextOfLatestToast());
        assertTrue(missing.isFinishing());
    }

    @Test
    public void imageWithoutCodeSaysNotFound() throws Exception {
        // Text rendered from an empty string gives an image with no code in it.
        File blank = PdfJobsTest.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "blank.png"),
                PdfJobsTest.textImage("", 300, 300));
        // Here the image comes as the intent's data, not as EXTRA_STREAM.
        QRCodeScanner scanner = start(QRCodeScanner.class, new Intent().setData(Uri.fromFile(blank)));

        assertEquals(scanner.getString(R.string.qr_not_found), ShadowToast.getTextOfLatestToast());
        assertEquals(scanner.getString(R.string.qr_not_found), shadowOf(PdfJobsTest.alert()).getMessage().toString());
        // The result area stays gone, not just invisible, when nothing is found.
        assertEquals(View.GONE, scanner.resultLayout.getVisibility());
    }

    @Test
    public void emptyOrTooLongInputGeneratesNothing() throws Exception {
        QRCodeGenerator generator = generated("");

        assertEquals(generator.getString(R.string.Please_Enter_Some_Text), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, generator.findViewById(R.id.outputQRImageManageTool).getVisibility());

        // A QR code holds at most 2953 bytes, so 3000 characters cannot be encoded and the output
        // tools stay hidden.
        generator = generated("x".repeat(3000));
        assertEquals(generator.getString(R.string.something_weired_happened), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, generator.findViewById(R.id.outputQRImageManageTool).getVisibility());
    }
}
