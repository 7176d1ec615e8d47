/*
 * Robolectric tests for two screens. CropAndFilterActivity is started from the page viewer or from
 * a built intent. It finds the page in a drawn photo and builds six filtered previews on other
 * threads; corners, edges, presets, brightness, dpi and rotation then shape the bitmap it returns.
 * DocumentEditorActivity takes its bitmap from the static EffectConstants.sourceBitmap and hands
 * the edited one back through EffectConstants.scannedBitmap, so these statics carry state between
 * screens and between tests. The helpers idle the main looper after each input and poll with
 * waitFor where work finishes off the main thread. Pixel checks trace drawn coordinates through
 * the screens.
 */
package com.renbera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbera.activity.DocumentEditorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.export.StoragePaths;
import app.theme.editor.FontAdapter;
import app.theme.editor.SignatureAdapter;
import app.ui.ScanUtils;
import app.ui.effects.EffectConstants;

/** Jobs of the crop and filter screen and the editor, each from its start to its result, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DecodingMedia.class)
public class CropAndEditorJobsTest {

    /**
     * The Doc document folder under the scanned folder, where crop and viewer pages are written.
     */
    private File folder;

    @Before
    public void setUp() throws Exception {
        PagesJobsTest.documentsUnderStorageRoot();
        folder = new File(StoragePaths.getScannedFolder(), "Doc");
        // The folder is created before any page is written. write also creates parents for files
        // outside it, such as signatures.
        folder.mkdirs();
    }

    // ---- helpers ----

    private static Bitmap solid(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /** A white page (60,80)-(240,320) on a dark 300 x 400 background. */
    private static Bitmap pagePhoto() {
        Bitmap b = solid(300, 400, 0xFF202020);
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        // The page runs from 60 to 240 across and from 80 to 320 down, so it is 180 x 240. The
        // crop tests expect that size back within 6 px.
        new Canvas(b).drawRect(60, 80, 240, 320, white);
        return b;
    }

    private static File write(File f, Bitmap b) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The format is chosen by a lower-case .png suffix only, so a file named 3.PNG is
            // written with JPEG bytes.
            b.compress(f.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
        return f;
    }

    private static Bitmap read(File f) throws Exception {
        try (InputStream in = new FileInputStream(f)) {
            // decodeStream yields null for data it cannot decode.
            return BitmapFactory.decodeStream(in);
        }
    }

    private static void idle() {
        // Runs the main-looper tasks due within the next 50 ms of looper time, so short delayed
        // posts also fire.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs up to 1000 rounds of idle plus a real 10 ms sleep. That gives worker threads about
        // ten seconds while the looper advances 50 ms each round. If done is still false, the
        // final assert fails with timed out.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static void touch(View v, int action, float x, float y) {
        // Coordinates are relative to the view, and the down time and event time are both 0.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        idle();
    }

    private static boolean previewsBuilt(CropAndFilterActivity a) {
        // Only the six filtered previews count; originalBitmap plays no part in this readiness
        // check.
        return a.magicColorBitmap != null && a.magicColor1Bitmap != null && a.magicColor2Bitmap != null
                && a.grayBitmap != null && a.bwBitmap != null && a.bw1Bitmap != null;
    }

    private static CropAndFilterActivity crop(Intent intent) throws Exception {
        CropAndFilterActivity a = Robolectric.buildActivity(CropAndFilterActivity.class, intent).setup().get();
        idle();
        // setup returns before the preview threads finish, so without this wait the tests would
        // see null previews.
        waitFor(() -> previewsBuilt(a));
        idle();
        return a;
    }

    /** The crop screen as the viewer opens it for a page (EXTRA_STREAM and path). */
    private CropAndFilterActivity crop(String name) throws Exception {
        File f = write(new File(folder, name), pagePhoto());
        // The file is passed twice: as a Uri in EXTRA_STREAM and as a plain path.
        return crop(new Intent(RuntimeEnvironment.getApplication(), CropAndFilterActivity.class)
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f)).putExtra("path", f.getPath()));
    }

    private static ImageViewer viewer(File f) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewer.class)
                .setData(Uri.fromFile(f)).putExtra("FolderName", "Doc");
        ImageViewer viewer = Robolectric.buildActivity(ImageViewer.class, intent).setup().get();
        idle();
        return viewer;
    }

    private static void assertNear(float expected, float actual) {
        // Three pixels of slack absorb rounding when source coordinates are scaled to the
        // displayed bitmap.
        assertEquals(expected, actual, 3f);
    }

    private static DocumentEditorActivity editor(Bitmap source) {
        // The editor reads its input from this static, not from an intent, so the static must be
        // set before the activity is built.
        EffectConstants.sourceBitmap = source;
        DocumentEditorActivity editor = Robolectric.buildActivity(DocumentEditorActivity.class).setup().get();
        idle();
        return editor;
    }

    private static View row(Activity a, int listId, int position) {
        RecyclerView list = a.findViewById(listId);
        // The row must already be bound, because findViewHolderForAdapterPosition returns null for
        // a position that is not laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Bitmap shown(ImageView v) {
        // Works only while the view shows a BitmapDrawable; any other drawable throws
        // ClassCastException.
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    /** Done: the edited image comes back in EffectConstants.scannedBitmap. */
    private static Bitmap done(DocumentEditorActivity editor) {
        click(editor, R.id.editorDone);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(editor.isFinishing());
        // The static holds whatever the last finished screen left in it.
        return EffectConstants.scannedBitmap;
    }

    // ---- crop and filter ----

    @Test
    public void viewerOpensTheCropScreenWhichFindsThePage() throws Exception {
        File f = write(new File(folder, "1.png"), pagePhoto());
        ImageViewer viewer = viewer(f);
        click(viewer, R.id.imageViewEditButton);
        // The edit button starts the crop screen for a result with request code 1. Its intent is
        // then used to build that screen.
        ShadowActivity.IntentForResult started = shadowOf(viewer).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        CropAndFilterActivity a = crop(started.intent);

        assertEquals(300, a.originalBitmap.getWidth());
        // k maps source pixels to displayed pixels, so the page's left edge at 60 appears at 60 *
        // k. Corner 0 is top-left and corner 3 is bottom-right.
        float k = CropAndFilterActivity.displayedBitmap.getWidth() / 300f;
        Map<Integer, PointF> p = a.polygonView.getPoints();
        assertNear(60 * k, p.get(0).x);
        assertNear(80 * k, p.get(0).y);
        assertNear(240 * k, p.get(3).x);
        assertNear(320 * k, p.get(3).y);
        // Every preset button, the original included, gets its preview as a bitmap background.
        for (int id : new int[]{R.id.original, R.id.magicColor, R.id.magicColor1, R.id.magicColor2, R.id.gray, R.id.bw, R.id.bw1}) {
            assertTrue(a.findViewById(id).getBackground() instanceof BitmapDrawable);
        }
    }

    @Test
    public void selectAllSwitchesBetweenWholeImageAndDetectedEdges() throws Exception {
        CropAndFilterActivity a = crop("1.png");
        // The first press selects the whole displayed bitmap, from (0,0) to its width and height,
        // and turns the label black.
        click(a, R.id.buttonSelectAll);
        Bitmap shown = CropAndFilterActivity.displayedBitmap;
        Map<Integer, PointF> p = a.polygonView.getPoints();
        assertEquals(new PointF(0, 0), p.get(0));
        assertEquals(new PointF(shown.getWidth(), shown.getHeight()), p.get(3));
        assertEquals(Color.BLACK, a.selectAllButton.getCurrentTextColor());

        click(a, R.id.buttonSelectAll);
        // The second press restores the detected corners, whose left edge lies at 60 * k, well
        // past 10.
        assertTrue(a.polygonView.getPoints().get(0).x > 10);
        assertEquals(Color.WHITE, a.selectAllButton.getCurrentTextColor());
    }

    @Test
    public void draggingACornerMovesItWithTheMagnifier() throws Exception {
        CropAndFilterActivity a = crop("1.png");
        View corner = a.polygonView.topLeftCorner;
        float x = corner.getX(), y = corner.getY();
        // Pressing a corner shows the magnifier. The move from (5,5) to (25,15) shifts the corner
        // 20 across and 10 down.
        touch(corner, MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals(View.VISIBLE, a.findViewById(R.id.imageViewZoom).getVisibility());
        touch(corner, MotionEvent.ACTION_MOVE, 25, 15);
        touch(corner, MotionEvent.ACTION_UP, 25, 15);

        assertEquals(x + 20, corner.getX(), 1f);
        assertEquals(y + 10, corner.getY(), 1f);
        assertEquals(View.GONE, a.findViewById(R.id.imageViewZoom).getVisibility());
        // After release the magnifier hides and the line paint takes the blue colour resource.
        assertEquals(a.getResources().getColor(R.color.blue), a.polygonView.linePaint.getColor());
    }

    @Test
    public void presetsSwitchTheShownImageAndHoldingShowsTheOriginal() throws Exception {
        CropAndFilterActivity a = crop("1.png");
        int[] ids = {R.id.magicColor, R.id.magicColor1, R.id.magicColor2, R.id.gray, R.id.bw, R.id.bw1, R.id.original};
        Bitmap[] expected = {a.magicColorBitmap, a.magicColor1Bitmap, a.magicColor2Bitmap, a.grayBitmap, a.bwBitmap, a.bw1Bitmap, a.originalBitmap};
        // Each preset click makes its prebuilt bitmap current, checked by identity; original is
        // clicked last.
        for (int i = 0; i < ids.length; i++) {
            click(a, ids[i]);
            assertSame(expected[i], a.currentBitmap);
        }
        // B/W keeping colour: white where the B/W version is white, the original colour elsewhere.
        int w = 300, h = 400;
        int[] bw = new int[w * h], orig = new int[w * h], mixed = new int[w * h];
        a.bwBitmap.getPixels(bw, 0, w, 0, 0, w, h);
        a.originalBitmap.getPixels(orig, 0, w, 0, 0, w, h);
        a.magicColor1Bitmap.getPixels(mixed, 0, w, 0, 0, w, h);
        // The rule is checked over all 120000 pixels of the 300 x 400 image.
        for (int i = 0; i < bw.length; i++) {
            assertEquals(bw[i] == Color.WHITE ? Color.WHITE : orig[i], mixed[i]);
        }

        click(a, R.id.gray);
        // While the image is pressed it shows the original, so (2,2) on the dark background reads
        // 0xFF202020. Releasing brings back the gray preset, whose three channels are equal.
        touch(a.sourceImageView, MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(0xFF202020, shown(a.sourceImageView).getPixel(2, 2));
        touch(a.sourceImageView, MotionEvent.ACTION_UP, 1, 1);
        Bitmap gray = shown(a.sourceImageView);
        int px = gray.getPixel(2, 2);
        assertTrue(Color.red(px) == Color.green(px) && Color.green(px) == Color.blue(px));

        // A preview tapped before its thread has built it keeps the current image.
        a.bw1Bitmap = null;
        click(a, R.id.bw1);
        assertSame(a.grayBitmap, a.currentBitmap);
    }

    @Test
    public void brightnessIsAppliedOnReleaseAndResetRestores() throws Exception {
        CropAndFilterActivity a = crop("1.png");
        click(a, R.id.buttonImageCorrection);
        assertEquals(View.VISIBLE, a.correctionPanel.getVisibility());

        // setProgress fires the change listener, which updates the label. The image is redrawn in
        // onStopTrackingTouch, which is called by hand because no real drag happens.
        a.brightnessSeekBar.setProgress(355);
        assertEquals("39", a.brightnessText.getText().toString());
        shadowOf(a.brightnessSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(a.brightnessSeekBar);
        // Pixel (5,5) is on the dark background with red 0x20, so the brightened red is 0x20 +
        // 100.
        assertEquals(0x20 + 100, Color.red(a.currentBitmap.getPixel(5, 5)));

        // Reset puts the untouched background colour back.
        click(a, R.id.buttonResetAll);
        assertEquals(0xFF202020, a.currentBitmap.getPixel(5, 5));
        click(a, R.id.buttonCloseImageCorrectiontools);
        assertEquals(View.GONE, a.correctionPanel.getVisibility());
    }

    @Test
    public void dpiRefitsTheImageAndWarnsAbove200() throws Exception {
        CropAndFilterActivity a = crop("1.png");
        click(a, R.id.buttonImageQualityDPI);
        SeekBar dpi = a.findViewById(R.id.seekBarImageQualityDPI);
        // 300 dpi is over 200 and shows the warning; 40 hides it again.
        dpi.setProgress(300);
        assertEquals(View.VISIBLE, a.warningText.getVisibility());
        dpi.setProgress(40);
        assertEquals(View.GONE, a.warningText.getVisibility());
        assertEquals("40", a.dpiText.getText().toString());
        // The refit happens on release, and the size checks below allow 1 px of rounding.
        shadowOf(dpi).getOnSeekBarChangeListener().onStopTrackingTouch(dpi);
        // 40 dpi: at most 248 x 350.
        assertEquals(248, a.currentBitmap.getWidth(), 1);
        assertEquals(330, a.currentBitmap.getHeight(), 1);
        click(a, R.id.imageViewCloseDPI);
        assertEquals(View.GONE, a.dpiPanel.getVisibility());
    }

    @Test
    public void rotateTurnsTheImageAndRebuildsThePreviews() throws Exception {
        CropAndFilterActivity a = crop("1.png");
        Bitmap oldGray = a.grayBitmap;
        click(a, R.id.buttonRotateRight);
        // Rotation runs off the main looper. A right turn makes the 300 x 400 image 400 wide and
        // rebuilds gray as a new bitmap, so waitFor tracks both, and rotation reads 90.
        waitFor(() -> a.originalBitmap.getWidth() == 400 && a.grayBitmap != oldGray && a.grayBitmap.getWidth() == 400);
        assertEquals(300, a.currentBitmap.getHeight());
        assertEquals(90, a.rotation);
        click(a, R.id.buttonRotateLeft);
        // A left turn brings the width back to 300.
        waitFor(() -> a.originalBitmap.getWidth() == 300);
    }

    @Test
    public void cropReturnsThePageAndBackCancels() throws Exception {
        CropAndFilterActivity a = crop("1.png");
        click(a, R.id.scanButton);
        // Cropping finishes asynchronously, so the test waits for the activity to finish before
        // reading the result.
        waitFor(a::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Uri uri = shadowOf(a).getResultIntent().getParcelableExtra(Intent.EXTRA_STREAM);
        // The result Uri uses the app's file provider authority.
        assertEquals("com.renbera.provider.file", uri.getAuthority());
        // A .png source gives temp.png in the external cache.
        File temp = new File(a.getExternalCacheDir(), "temp.png");
        Bitmap saved = read(temp);
        Bitmap cropped = EffectConstants.scannedBitmap;
        assertEquals(cropped.getWidth(), saved.getWidth());
        // The page rectangle is 180 x 240, so the crop matches it within 6 px and its centre
        // (90,120) is white.
        assertEquals(180, cropped.getWidth(), 6);
        assertEquals(240, cropped.getHeight(), 6);
        assertEquals(Color.WHITE, cropped.getPixel(90, 120));

        CropAndFilterActivity b = crop("2.jpg");
        // Back cancels without cropping.
        click(b, R.id.buttonBack);
        assertTrue(b.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(b).getResultCode());
    }

    // ---- editor ----

    @Test
    public void viewerOpensTheEditorAndSavesWhatItReturns() throws Exception {
        File f = write(new File(folder, "1.jpg"), solid(40, 30, Color.RED));
        ImageViewer viewer = viewer(f);
        // The menu's edit item starts DocumentEditorActivity and puts the page, 40 px wide, into
        // sourceBitmap.
        shadowOf(viewer).clickMenuItem(R.id.buttonEdit1);
        ShadowActivity.IntentForResult started = shadowOf(viewer).getNextStartedActivityForResult();
        assertEquals(DocumentEditorActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(40, EffectConstants.sourceBitmap.getWidth());

        DocumentEditorActivity editor = Robolectric.buildActivity(DocumentEditorActivity.class, started.intent).setup().get();
        idle();
        click(editor, R.id.toolBorder);
        // A touch at x = 0 on the border bar picks red, as borderBarPaintsABorderRoundTheImage
        // also shows.
        touch(editor.findViewById(R.id.borderColorBar), MotionEvent.ACTION_DOWN, 0, 5);
        Bitmap edited = done(editor);
        // The border adds 12 px on each side: 40 + 24 = 64.
        assertEquals(40 + 2 * 12, edited.getWidth());

        // The viewer's result handler writes the edited bitmap over the page file, which then
        // reads back 64 px wide.
        shadowOf(viewer).callOnActivityResult(started.requestCode, Activity.RESULT_OK, new Intent());
        Bitmap saved = read(f);
        assertEquals(64, saved.getWidth());
    }

    @Test
    public void filterRowFiltersTheImageAndMovesTheHighlight() {
        DocumentEditorActivity editor = editor(solid(80, 60, 0xFF3060C0));
        click(editor, R.id.toolFilter);
        // Choosing row 3 of the filter list sets selectedFilter to 3, and the shown source takes
        // the filtered colour.
        row(editor, R.id.filterList, 3).performClick();
        idle();

        assertEquals(3, EffectConstants.selectedFilter);
        assertEquals(0xFFCF9F3F, shown(editor.photoEditorView.getSource()).getPixel(1, 1));
        TextView name = row(editor, R.id.filterList, 3).findViewById(R.id.tv_filter_name);
        // The chosen row's name turns black, while the other rows, such as row 0, stay white.
        assertEquals(Color.BLACK, name.getCurrentTextColor());
        TextView other = row(editor, R.id.filterList, 0).findViewById(R.id.tv_filter_name);
        assertEquals(Color.WHITE, other.getCurrentTextColor());
        // The finished image carries the same filtered colour at its centre (40,30).
        assertEquals(0xFFCF9F3F, done(editor).getPixel(40, 30));
    }

    @Test
    public void colourEffectFiltersTheImageAndTheResult() {
        DocumentEditorActivity editor = editor(solid(80, 60, Color.RED));
        click(editor, R.id.toolFilter);
        row(editor, R.id.colorEffectList, 1).performClick();
        idle();
        // The effect sets colorFilters[1] on the source view, checked by identity. done must still
        // carry it into the result, which comes back gray.
        assertSame(EffectConstants.colorFilters[1], editor.photoEditorView.getSource().getColorFilter());
        int px = done(editor).getPixel(40, 30);
        assertTrue(Color.red(px) == Color.green(px) && Color.green(px) == Color.blue(px));
    }

    @Test
    public void typedTextTakesTheBarColour() {
        DocumentEditorActivity editor = editor(solid(200, 100, Color.WHITE));
        click(editor, R.id.toolText);
        ((EditText) editor.findViewById(R.id.textInput)).setText("Signed");
        // A touch at x = 0 on the text bar gives red, which the typed text takes.
        touch(editor.findViewById(R.id.textColorBar), MotionEvent.ACTION_DOWN, 0, 5);

        assertEquals("Signed", editor.textView.getText().toString());
        assertEquals(Color.RED, editor.textView.getCurrentTextColor());
    }

    @Test
    public void penDrawsInTheBarColour() {
        DocumentEditorActivity editor = editor(solid(160, 120, Color.WHITE));
        click(editor, R.id.toolPen);
        // The pen bar at x = 0 sets penColor to red before the stroke is drawn.
        touch(editor.findViewById(R.id.penColorBar), MotionEvent.ACTION_DOWN, 0, 5);
        assertEquals(Color.RED, editor.penColor);
        // A stroke along y = 50 from x = 10 to x = 120 crosses (60,50), which turns red. The point
        // (60,90), 40 px below the stroke, stays white.
        touch(editor.drawingView, MotionEvent.ACTION_DOWN, 10, 50);
        touch(editor.drawingView, MotionEvent.ACTION_MOVE, 120, 50);
        touch(editor.drawingView, MotionEvent.ACTION_UP, 120, 50);

        Bitmap out = done(editor);
        assertEquals(Color.RED, out.getPixel(60, 50));
        assertEquals(Color.WHITE, out.getPixel(60, 90));
    }

    @Test
    public void borderBarPaintsABorderRoundTheImage() {
        DocumentEditorActivity editor = editor(solid(160, 120, Color.WHITE));
        click(editor, R.id.toolBorder);
        // Picking a colour gives a 12 px border, so the image is 160 + 24 wide. Corner (3,3) lies
        // inside the red band, and (92,72), the source centre (80,60) shifted by 12, stays white.
        touch(editor.findViewById(R.id.borderColorBar), MotionEvent.ACTION_DOWN, 0, 5);

        assertEquals(Color.RED, editor.borderColor);
        Bitmap out = done(editor);
        assertEquals(160 + 24, out.getWidth());
        assertEquals(Color.RED, out.getPixel(3, 3));
        assertEquals(Color.WHITE, out.getPixel(92, 72));
    }

    @Test
    public void fontRowRedrawsTheWatermarkInThatFont() {
        DocumentEditorActivity editor = editor(solid(300, 200, Color.WHITE));
        click(editor, R.id.toolWatermark);
        FontAdapter.FontViewHolder holder = (FontAdapter.FontViewHolder)
                ((RecyclerView) editor.findViewById(R.id.fontList)).findViewHolderForAdapterPosition(2);
        // Clicking the text of row 2 picks font 2. Its resource id, its typeface and selectedFont
        // all follow, and the watermark is a single sticker.
        holder.textView.performClick();
        idle();

        assertEquals(ScanUtils.getFontResourceIds().get(2).intValue(), editor.watermarkFontRes);
        assertSame(editor.watermarkTypeface, editor.watermarkTextView.getTypeface());
        assertEquals(2, EffectConstants.selectedFont);
        assertEquals(1, editor.stickerView.stickers.size());
        ((EditText) editor.findViewById(R.id.watermarkInput)).setText("COPY");
        // Typing keeps one sticker, and it is the same object, so the watermark is updated in
        // place rather than added again.
        assertEquals(1, editor.stickerView.stickers.size());
        assertSame(editor.watermarkSticker, editor.stickerView.stickers.get(0));
    }

    @Test
    public void watermarkRowShowsTheImageAndRowZeroHidesIt() {
        DocumentEditorActivity editor = editor(solid(300, 200, Color.WHITE));
        click(editor, R.id.toolWatermark);
        // Row 1 shows a watermark image 48 px wide; row 0 hides the image view.
        row(editor, R.id.watermarkList, 1).performClick();
        assertEquals(View.VISIBLE, editor.watermarkImageView.getVisibility());
        assertEquals(48, shown(editor.watermarkImageView).getWidth());
        row(editor, R.id.watermarkList, 0).performClick();
        assertEquals(View.GONE, editor.watermarkImageView.getVisibility());
    }

    @Test
    public void signatureBecomesAStickerAndDeleteEmptiesTheList() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Signatures");
        // Two signature files are written. Row 0 shows a.png, which the first delete removes.
        File first = write(new File(dir, "a.png"), solid(60, 20, Color.BLUE));
        write(new File(dir, "b.png"), solid(60, 20, Color.BLACK));
        DocumentEditorActivity editor = editor(solid(300, 200, Color.WHITE));
        click(editor, R.id.toolSignature);
        SignatureAdapter.SignatureViewHolder holder = (SignatureAdapter.SignatureViewHolder)
                ((RecyclerView) editor.findViewById(R.id.signatureList)).findViewHolderForAdapterPosition(0);
        // Tapping a signature adds it as one sticker covering the centre of the sticker view. It
        // also closes the list panel, opens the sticker options and sets opacity to the full 255.
        holder.imageView.performClick();
        idle();

        assertEquals(1, editor.stickerView.stickers.size());
        assertTrue(editor.stickerView.stickers.get(0).contains(editor.stickerView.getWidth() / 2f, editor.stickerView.getHeight() / 2f));
        assertEquals(View.GONE, editor.signaturePanel.getVisibility());
        assertEquals(View.VISIBLE, editor.stickerOptionsLayout.getVisibility());
        assertEquals(255, editor.opacitySeekBar.getProgress());

        // The panel is opened again to reach the delete buttons.
        click(editor, R.id.toolSignature);
        ((SignatureAdapter.SignatureViewHolder) ((RecyclerView) editor.findViewById(R.id.signatureList))
                .findViewHolderForAdapterPosition(0)).deleteView.performClick();
        idle();
        assertFalse(first.exists());
        // One path remains after the first delete.
        assertEquals(1, editor.signaturePaths.size());
        ((SignatureAdapter.SignatureViewHolder) ((RecyclerView) editor.findViewById(R.id.signatureList))
                .findViewHolderForAdapterPosition(0)).deleteView.performClick();
        // Deleting the last signature hides the list and shows the empty view.
        assertEquals(View.GONE, editor.signatureListLayout.getVisibility());
        assertEquals(View.VISIBLE, editor.emptySignatureView.getVisibility());
    }

    // ---- rules ----

    @Test
    public void neutralBarsLeaveColoursAndAFlatPictureIsCroppedWhole() throws Exception {
        File f = write(new File(folder, "flat.png"), solid(200, 100, 0xFF3366CC));
        // The intent carries only EXTRA_STREAM and no path. A flat colour holds no page, so corner
        // 3 sits at the full displayed size.
        CropAndFilterActivity a = crop(new Intent().putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f)));
        // With every bar neutral, applyFilters leaves the colour unchanged.
        assertEquals(0xFF3366CC, a.applyFilters().getPixel(10, 10));
        Bitmap shown = CropAndFilterActivity.displayedBitmap;
        assertEquals(new PointF(shown.getWidth(), shown.getHeight()), a.polygonView.getPoints().get(3));
        // scaleToFit keeps the aspect ratio: min(1240/2480, 1754/1000) = 0.5, so 2480 x 1000
        // becomes 1240 x 500.
        Bitmap big = a.scaleToFit(solid(2480, 1000, Color.WHITE), 1240, 1754);
        assertEquals(1240, big.getWidth());
        assertEquals(500, big.getHeight());
    }

    @Test
    public void horizontalEdgeHandleMovesTheEdgeUpAndDown() throws Exception {
        CropAndFilterActivity a = crop("1.png");
        View edge = a.polygonView.topEdgeHandle;
        float x = edge.getX(), leftY = a.polygonView.topLeftCorner.getY(), rightY = a.polygonView.topRightCorner.getY();
        touch(edge, MotionEvent.ACTION_DOWN, 5, 5);
        // Dragging the top edge handle 12 px down moves both top corners down 12 px, while the
        // handle keeps its x.
        touch(edge, MotionEvent.ACTION_MOVE, 5, 17);
        assertEquals(leftY + 12, a.polygonView.topLeftCorner.getY(), 1f);
        assertEquals(rightY + 12, a.polygonView.topRightCorner.getY(), 1f);
        assertEquals(x, edge.getX(), 0.5f);
    }

    @Test
    public void uppercasePngIsWrittenAsJpegAndCornersInOneQuadrantAreRefused() throws Exception {
        // With an upper-case suffix the crop is saved as temp.jpg.
        CropAndFilterActivity a = crop("3.PNG");
        click(a, R.id.scanButton);
        waitFor(a::isFinishing);
        assertTrue(new File(a.getExternalCacheDir(), "temp.jpg").exists());

        CropAndFilterActivity b = crop("4.png");
        // Moving the bottom-right corner to 1 px past the top-left one puts all corners in one
        // quadrant. The scan refuses this with the cantCrop message and leaves the screen open.
        b.polygonView.bottomRightCorner.setX(b.polygonView.topLeftCorner.getX() + 1);
        b.polygonView.bottomRightCorner.setY(b.polygonView.topLeftCorner.getY() + 1);
        click(b, R.id.scanButton);
        // The dialog is found under a tag made from the fragment class's toString.
        DialogFragment dialog = (DialogFragment) b.getFragmentManager().findFragmentByTag(app.ui.MessageDialogFragment.class.toString());
        assertNotNull(dialog);
        assertEquals(b.getString(R.string.cantCrop), ((app.ui.MessageDialogFragment) dialog).message);
        assertFalse(b.isFinishing());
        // Rebuilt after a rotation, the message dialog keeps its text.
        ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
        new app.ui.MessageDialogFragment(android.R.string.ok, "m", "Error", true).show(c.get().getFragmentManager(), "m");
        // recreate destroys and rebuilds the activity, and the fragment manager restores the
        // dialog, which must still hold m.
        c.recreate();
        idle();
        assertEquals("m", ((app.ui.MessageDialogFragment) c.get().getFragmentManager().findFragmentByTag("m")).message);
    }

    @Test
    public void filtersStartFromTheUntouchedSourceAndBackCancels() {
        Bitmap source = solid(80, 60, 0xFF3060C0);
        DocumentEditorActivity editor = editor(source);
        click(editor, R.id.toolFilter);
        // Filter 1 followed by filter 0 must bring back the very source bitmap with its pixel
        // unchanged, so each filter starts from the source.
        row(editor, R.id.filterList, 1).performClick();
        idle();
        row(editor, R.id.filterList, 0).performClick();
        idle();
        assertSame(source, shown(editor.photoEditorView.getSource()));
        assertEquals(0xFF3060C0, source.getPixel(1, 1));

        // The static is cleared first, so the check below shows that back writes nothing into it.
        EffectConstants.scannedBitmap = null;
        click(editor, R.id.editorBack);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        assertEquals(null, EffectConstants.scannedBitmap);
    }
}
