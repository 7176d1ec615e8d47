/*
 * Robolectric tests of ImageViewer. Each opens an app page or another app's image and follows one
 * action to the file, database row, preference, toast, dialog or intent it produces. setUp creates
 * the Doc folder under the scanned folder. page() and write() put images there, and open() starts
 * the viewer with FolderName plus EXTRA_STREAM for app pages, or with the file as data for outside
 * images. Results of started activities are fed back through callOnActivityResult, sometimes after
 * setting EffectConstants.scannedBitmap, whose pixels the tests then expect to be saved. The
 * DecodingMedia shadow makes MediaStore bitmap loads decode the real file.
 */
package com.renbera;

import static com.renbera.PdfJobsTest.press;
import static com.renbera.PdfJobsTest.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupMenu;
import android.widget.TextView;


import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import app.export.StoragePaths;
import app.ui.database.FolderStore;
import app.ui.effects.EffectConstants;

/** Jobs of the image viewer, each from its start to its result, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DecodingMedia.class)
public class ImageViewerJobsTest {

    /**
     * The Doc folder that pages are written into, set in setUp.
     */
    private File folder;

    @Before
    public void setUp() {
        // Runs before StoragePaths is consulted for the Doc folder below.
        PagesJobsTest.documentsUnderStorageRoot();
        folder = new File(StoragePaths.getScannedFolder(), "Doc");
        folder.mkdirs();
    }

    private static Bitmap solid(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /** Random pixels, so JPEG sizes follow the quality. */
    private static Bitmap noise(int w, int h) {
        // Seed 1 gives the same pixels on every run, so file sizes and the quality search are
        // repeatable. nextInt(0xFFFFFF) yields 0 to 0xFFFFFE for RGB, and the OR makes each pixel
        // opaque.
        Random r = new Random(1);
        int[] px = new int[w * h];
        for (int i = 0; i < px.length; i++) px[i] = 0xFF000000 | r.nextInt(0xFFFFFF);
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
    }

    private File page(String name, int w, int h) throws IOException {
        return write(new File(folder, name), solid(w, h, Color.RED));
    }

    /** An image from another app, outside the scanned folders. */
    private static File outside() {
        // The app's external files directory lies outside the scanned folder, so the viewer treats
        // this image as coming from elsewhere.
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "IMG_7.jpg");
    }

    /** A page of the app comes as EXTRA_STREAM with its folder; another app's image as data. */
    private static ImageViewer open(File f, String folderName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewer.class);
        if (folderName != null) intent.putExtra("FolderName", folderName).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
        else intent.setData(Uri.fromFile(f));
        ImageViewer viewer = Robolectric.buildActivity(ImageViewer.class, intent).setup().get();
        // 100 ms of main-looper time lets delayed loading run before a test reads the view.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return viewer;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs whatever the click posted before the test checks its effect.
        ShadowLooper.idleMainLooper();
    }

    private static void menu(Activity a, int id) {
        shadowOf(a).clickMenuItem(id);
        ShadowLooper.idleMainLooper();
    }

    private static AlertDialog dialog() {
        // The newest AlertDialog. Steps that chain dialogs call this again after each press.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Bitmap read(File f) {
        return BitmapFactory.decodeFile(f.getPath());
    }

    private static int prefInt(String key) {
        // -1 stands for a missing key, so a preference that was never written shows up as -1.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt(key, -1);
    }

    private static void change(NumberPicker picker, int value) {
        int old = picker.getValue();
        picker.setValue(value);
        // NumberPicker.setValue does not notify its listener, so the listener is called directly
        // with the old and new values, as a user scroll would.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
        ShadowLooper.idleMainLooper();
    }

    // ---- jobs ----

    @Test
    public void viewsAPageAndGivesAnOutsideImageAFolder() throws IOException {
        ImageViewer viewer = open(page("1.jpg", 40, 30), "Doc");
        // getSWidth is the source image's width, 40, not the view's width.
        assertEquals(40, viewer.imageView.getSWidth());
        assertEquals("Doc", viewer.folderName);
        assertTrue(viewer.openedFromApp);

        File outside = write(outside(), solid(8, 6, Color.BLUE));
        // An outside image is given the Images folder and flagged as a new scan still pending.
        viewer = open(outside, null);
        assertEquals(8, viewer.imageView.getSWidth());
        assertEquals("Images", viewer.folderName);
        assertTrue(viewer.newScanPending);
    }

    @Test
    public void tapTogglesTheBars() throws IOException {
        ImageViewer viewer = open(page("1.jpg", 40, 30), "Doc");
        // The bars start hidden: the first tap shows the toolbar, and the second hides both bars.
        click(viewer, R.id.scannedImageView);
        assertEquals(View.VISIBLE, viewer.toolbar.getVisibility());
        click(viewer, R.id.scannedImageView);
        assertEquals(View.GONE, viewer.toolbar.getVisibility());
        assertEquals(View.GONE, viewer.bottomBar.getVisibility());
    }

    @Test
    public void swipeLeftShowsTheNextPageInTheOtherExtension() throws IOException {
        ImageViewer viewer = open(page("1.jpg", 40, 30), "Doc");
        write(new File(folder, "2.png"), solid(20, 50, Color.GREEN));
        // A 280 px leftward swipe moves to the next page even though it is a PNG and the first
        // page a JPEG. fileName has no extension.
        swipe(viewer, 300, 20);
        assertEquals("2", viewer.fileName);
        assertEquals(new File(folder, "2.png").getPath(), viewer.filePath);
        assertEquals(20, viewer.bitmap.getWidth());
        click(viewer, R.id.buttonRotateRight);
        // 0x89 is the first byte of the PNG signature, so rotating wrote 2.png in PNG format.
        assertEquals(0x89, Files.readAllBytes(new File(folder, "2.png").toPath())[0] & 0xFF);
    }

    private static void swipe(ImageViewer viewer, float from, float to) {
        long t = SystemClock.uptimeMillis();
        // Only a down and an up are sent, 50 ms apart at y = 100. The distance between from and to
        // decides whether the gesture counts as a page swipe.
        viewer.imageView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 100, 0));
        viewer.imageView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, to, 100, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void rotateOverwritesTheFile() throws IOException {
        File f = page("1.jpg", 40, 30);
        ImageViewer viewer = open(f, "Doc");
        // Rotation rewrites the file: 40 x 30 becomes 30 wide, and the menu's left rotation brings
        // it back to 40.
        click(viewer, R.id.buttonRotateRight);
        assertEquals(30, read(f).getWidth());
        menu(viewer, R.id.buttonRotateLeft);
        assertEquals(40, read(f).getWidth());
    }

    @Test
    public void deleteRemovesFileAndRowAndCloses() throws IOException {
        File f = page("1.jpg", 40, 30);
        FolderStore store = new FolderStore(RuntimeEnvironment.getApplication());
        store.ensureFolder("Doc");
        // The page is also a FolderStore row, so the delete can be seen removing both the file and
        // the row.
        store.addImage("Doc", f);
        ImageViewer viewer = open(f, "Doc");
        click(viewer, R.id.imageViewDeleteButton);
        assertEquals("Are you sure to delete ?", shadowOf(dialog()).getMessage());
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(f.exists());
        assertTrue(store.getPages("Doc").isEmpty());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void cropResultIsSavedOverThePage() throws IOException {
        File f = page("1.jpg", 40, 30);
        ImageViewer viewer = open(f, "Doc");
        // The edit button starts CropAndFilterActivity with request code 1 and the page path in
        // the "path" extra.
        click(viewer, R.id.imageViewEditButton);
        ShadowActivity.IntentForResult crop = shadowOf(viewer).getNextStartedActivityForResult();
        assertEquals(CropAndFilterActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(1, crop.requestCode);
        assertEquals(f.getPath(), crop.intent.getStringExtra("path"));

        // The result intent here is empty, and a 10 x 12 bitmap then saved over the page shows the
        // viewer took the result from this static field.
        EffectConstants.scannedBitmap = solid(10, 12, Color.BLUE);
        shadowOf(viewer).callOnActivityResult(crop.requestCode, Activity.RESULT_OK, new Intent());
        assertEquals(10, read(f).getWidth());
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uCropOutputIsSaved() throws IOException {
        File f = page("1.jpg", 40, 30);
        ImageViewer viewer = open(f, "Doc");
        menu(viewer, R.id.buttonCropRotate);
        ShadowActivity.IntentForResult ucrop = shadowOf(viewer).getNextStartedActivityForResult();
        // uCrop is started with request code 3 and an output file named IMG_… under app_imageDir.
        assertEquals(3, ucrop.requestCode);
        Uri out = ucrop.intent.getParcelableExtra("com.yalantis.ucrop.OutputUri");
        assertTrue(out.getPath().contains("app_imageDir/IMG_"));

        // The test writes uCrop's output itself, and the viewer copies that 16 x 9 image over the
        // page.
        write(new File(out.getPath()), solid(16, 9, Color.BLUE));
        shadowOf(viewer).callOnActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("com.yalantis.ucrop.OutputUri", out));
        assertEquals(16, read(f).getWidth());
    }

    @Test
    public void editOfOutsideImageBecomesANewPageAndBackOpensIt() throws IOException {
        File outside = write(outside(), solid(8, 6, Color.BLUE));
        File images = new File(StoragePaths.getScannedFolder(), "Images");
        // With 1.jpg already in Images, the new page takes the next number, 2.jpg.
        write(new File(images, "1.jpg"), solid(4, 4, Color.RED));
        ImageViewer viewer = open(outside, null);
        EffectConstants.scannedBitmap = solid(5, 7, Color.GREEN);
        // A null result intent with RESULT_OK still counts. The bitmap is saved as the new page,
        // also written over the outside file, and recorded in FolderStore.
        shadowOf(viewer).callOnActivityResult(1, Activity.RESULT_OK, null);

        assertEquals(5, read(new File(images, "2.jpg")).getWidth());
        assertEquals(5, read(outside).getWidth());
        assertEquals(new File(images, "2.jpg").getPath(),
                new FolderStore(viewer).getPages("Images").get(0).filePath);
        // Back from an edited outside image opens MainActivity on the ScannedImages action for the
        // Images folder.
        viewer.onBackPressed();
        Intent home = shadowOf(viewer).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("android.intent.action.ScannedImages", home.getAction());
        assertEquals("Images", home.getStringExtra("FolderName"));
    }

    @Test
    public void exportsACopyToPublicImages() throws IOException {
        ImageViewer viewer = open(page("1.jpg", 40, 30), "Doc");
        click(viewer, R.id.imageViewSaveButton);
        // The exported copy is named folder_file, here Doc_1.jpg, under Documents/<app
        // name>/Images.
        File copy = new File(StoragePaths.getDocumentsDir(), viewer.getString(R.string.app_name) + "/Images/Doc_1.jpg");
        assertEquals(40, read(copy).getWidth());
        // The copy is registered with MediaStore by its _data path and then opened with
        // ACTION_VIEW on a content URI.
        assertEquals(copy.getPath(), shadowOf(viewer.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString("_data"));
        Intent view = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
    }

    @Test
    public void sharesThePageThroughTheFileProvider() throws IOException {
        ImageViewer viewer = open(page("1.jpg", 40, 30), "Doc");
        click(viewer, R.id.imageViewShareButton);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The chooser wraps an ACTION_SEND whose subject is the file name with its extension and
        // whose stream uses the app's FileProvider authority.
        assertEquals("1.jpg", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("com.renbera.provider.file", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }

    @Test
    public void whiteBecomesTransparentInAPngBeside() throws IOException {
        Bitmap b = solid(16, 8, Color.WHITE);
        // The left 8 x 8 block is black and the right half white, so pixel (12, 4) is white and
        // (3, 4) is black.
        for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) b.setPixel(x, y, Color.BLACK);
        File f = write(new File(folder, "1.jpg"), b);
        byte[] original = Files.readAllBytes(f.toPath());
        ImageViewer viewer = open(f, "Doc");
        click(viewer, R.id.buttonTransparentBackground);
        // The transparent version goes to 1.png beside the page: white becomes alpha 0, black
        // stays opaque, and the JPEG is left unchanged byte for byte.
        Bitmap png = read(new File(folder, "1.png"));
        assertEquals(0, Color.alpha(png.getPixel(12, 4)));
        assertEquals(255, Color.alpha(png.getPixel(3, 4)));
        assertArrayEquals(original, Files.readAllBytes(f.toPath()));
        assertEquals("Successful", ShadowToast.getTextOfLatestToast());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void setPasswordWritesExifAndAnAesCopy() throws Exception {
        File f = page("1.jpg", 40, 30);
        ImageViewer viewer = open(f, "Doc");
        menu(viewer, R.id.setpassword);
        AlertDialog d = dialog();
        ((EditText) d.findViewById(R.id.input)).setText("secret");
        press(d, DialogInterface.BUTTON_POSITIVE);

        // MakerNote holds "salt:hash", both in Base64. The hash has to equal PBKDF2WithHmacSHA1 of
        // the password with that salt, 10000 iterations and 256 bits.
        String[] note = new ExifInterface(f.getPath()).getAttribute("MakerNote").split(":");
        assertArrayEquals(Base64.decode(note[1], 0), SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                .generateSecret(new PBEKeySpec("secret".toCharArray(), Base64.decode(note[0], 0), 10000, 256)).getEncoded());
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The .sg copy is a 16-byte IV followed by AES/CBC/PKCS5 ciphertext, under a key that is
        // the SHA-256 digest of a fixed string. Decrypting it has to give back the page's bytes.
        byte[] sg = Files.readAllBytes(new File(StoragePaths.getAppFolder() + "/Encrypted Image/1.jpg.sg").toPath());
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("SHA-256")
                .digest("docuser".getBytes("UTF-8")), "AES"), new IvParameterSpec(sg, 0, 16));
        assertArrayEquals(Files.readAllBytes(f.toPath()), cipher.doFinal(sg, 16, sg.length - 16));
        assertEquals(viewer.getString(R.string.successful), shadowOf(dialog()).getTitle());

        // With the page deleted, encryption fails: a toast appears and the set-password dialog is
        // shown again.
        f.delete();
        menu(viewer, R.id.setpassword);
        ((EditText) dialog().findViewById(R.id.input)).setText("secret");
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Encrypt Fail", ShadowToast.getTextOfLatestToast());
        assertEquals(viewer.getString(R.string.set_password), shadowOf(dialog()).getTitle());
    }

    @Test
    public void removePasswordCopiesAndOffersOpen() throws IOException {
        File f = page("1.jpg", 40, 30);
        ImageViewer viewer = open(f, "Doc");
        menu(viewer, R.id.setpassword);
        ((EditText) dialog().findViewById(R.id.input)).setText("secret");
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        // Once a password is set, the menu item reads as change password and the remove-password
        // item becomes visible.
        assertEquals(viewer.getString(R.string.change_password), viewer.optionsMenu.findItem(R.id.setpassword).getTitle().toString());
        assertTrue(viewer.optionsMenu.findItem(R.id.removepassword).isVisible());
        // Removing writes a byte-identical copy under Decrypted Image and names its path in a
        // dialog. The dialog's positive button reopens the copy in ImageViewer through the
        // FileProvider.
        menu(viewer, R.id.removepassword);
        File copy = new File(StoragePaths.getAppFolder() + "/Decrypted Image/1.jpg");
        assertArrayEquals(Files.readAllBytes(f.toPath()), Files.readAllBytes(copy.toPath()));
        assertTrue(shadowOf(dialog()).getMessage().toString().endsWith(copy.getPath()));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        Intent reopen = shadowOf(viewer).getNextStartedActivity();
        assertEquals(ImageViewer.class.getName(), reopen.getComponent().getClassName());
        assertEquals("com.renbera.provider.file", reopen.getData().getAuthority());
    }

    @Test
    public void infoShowsFileAndCameraDetails() throws IOException {
        File f = page("1.jpg", 40, 30);
        ExifInterface exif = new ExifInterface(f.getPath());
        exif.setAttribute(ExifInterface.TAG_MODEL, "Cam");
        exif.setAttribute(ExifInterface.TAG_MAKE, "Maker");
        exif.setAttribute(ExifInterface.TAG_F_NUMBER, "2.0");
        // 0.008 s is expected as 1/125s, 4500/1000 as 4.5mm, and flash value 1 as Flash used.
        exif.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, "0.008");
        exif.setAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS, "100");
        exif.setAttribute(ExifInterface.TAG_FOCAL_LENGTH, "4500/1000");
        exif.setAttribute(ExifInterface.TAG_FLASH, "1");
        exif.saveAttributes();
        // The date shown is the file's last-modified time, formatted yyyy.MM.dd HH:mm:ss in the
        // local time zone.
        f.setLastModified(1700000000000L);
        ImageViewer viewer = open(f, "Doc");
        click(viewer, R.id.buttonInfo);
        View info = shadowOf(dialog()).getView();
        assertEquals("1.jpg", text(info, R.id.textViewFileName));
        assertTrue(text(info, R.id.textViewFileSize).contains("40x30px"));
        assertEquals(android.text.format.DateFormat.format("yyyy.MM.dd HH:mm:ss", 1700000000000L).toString(),
                text(info, R.id.textViewDateTime));
        // Model comes before make, separated by a comma. Without GPS tags, the location row is
        // hidden.
        assertEquals("Cam, Maker", text(info, R.id.textViewDeviceInfo));
        assertTrue(text(info, R.id.textViewCameraInfo).startsWith("f/2.0  1/125s  ISO100\n4.5mm  Flash used"));
        assertEquals(View.GONE, info.findViewById(R.id.constraintLayoutGeoLocation).getVisibility());
    }

    @Test
    public void infoOnASouthWestPhotoWithNoAddressNorExposureFocalOrFlash() throws IOException {
        File f = page("1.jpg", 40, 30);
        ExifInterface exif = new ExifInterface(f.getPath());
        exif.setAttribute(ExifInterface.TAG_MODEL, "Cam");
        exif.setAttribute(ExifInterface.TAG_F_NUMBER, "2.0");
        exif.setAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS, "100");
        // Degrees, minutes and seconds are rationals: 33 + 52/60 + 12/3600 = 33.87, negated for S,
        // and 151 + 12/60 + 36/3600 = 151.21, negated for W.
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, "33/1,52/1,1200/100");
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "S");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "151/1,12/1,36000/1000");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "W");
        exif.saveAttributes();
        ImageViewer viewer = open(f, "Doc");
        click(viewer, R.id.buttonInfo);
        View info = shadowOf(dialog()).getView();
        assertTrue(text(info, R.id.textViewGeoLocation).endsWith("\n-33.87,-151.21"));
        // Missing exposure time and focal length are left out, and a missing flash tag reads No
        // flash.
        assertEquals("f/2.0  ISO100\nNo flash", text(info, R.id.textViewCameraInfo));
    }

    private static View resizeSheet(ImageViewer viewer) {
        click(viewer, R.id.buttonResize);
        return shadowOf(dialog()).getView();
    }

    /**
     * Opens a sub-dialog from the resize sheet and returns the newest dialog's decor view after
     * idling.
     */
    private static View open(View sheet, int id) {
        sheet.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return dialog().getWindow().getDecorView();
    }

    @Test
    public void presetsShowRealSizesAndQualityIsStored() throws IOException {
        ImageViewer viewer = open(write(new File(folder, "1.jpg"), noise(200, 100)), "Doc");
        View sheet = resizeSheet(viewer);
        File cache = new File(viewer.getExternalCacheDir(), "1.jpg");
        // From the 200 x 100 source, the cache file holds the 25% preset, 50 wide, and the 25%
        // label ends with that file's size in KB. The 50% label shows 100 x 50.
        assertEquals(50, read(cache).getWidth());
        assertTrue(text(sheet, R.id.textViewSizePercentage50).startsWith("50%    100 x 50    "));
        assertTrue(text(sheet, R.id.textViewSizePercentage25).endsWith("    " + cache.length() / 1024 + " KB"));

        View quality = open(sheet, R.id.textViewFileQuality);
        ((NumberPicker) quality.findViewById(R.id.numberPicker)).setValue(50);
        // The chosen quality is stored under compressquality, and the sheet is shown again with
        // the new label.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(50, prefInt("compressquality"));
        assertEquals("Quality\n50%", text(shadowOf(dialog()).getView(), R.id.textViewFileQuality));
    }

    @Test
    public void customDimensionsAreLinked() throws IOException {
        ImageViewer viewer = open(write(new File(folder, "1.jpg"), noise(100, 80)), "Doc");
        View custom = open(resizeSheet(viewer), R.id.textViewSizeCustomDimension);
        File cache = new File(viewer.getExternalCacheDir(), "1.jpg");
        // The custom render starts 40 px wide. Its sides stay linked to the 100:80 ratio:
        // percentage 50 gives 50 x 40, width 25 gives height 20, and height 60 gives width 75.
        assertEquals(40, read(cache).getWidth());
        change(custom.findViewById(R.id.numberPickerPercentage), 50);
        assertEquals(40, read(cache).getHeight());
        assertTrue(text(custom, R.id.textViewSizeCustom).startsWith("50%    50 x 40    "));
        change(custom.findViewById(R.id.numberPickerWidth), 25);
        assertEquals(20, read(cache).getHeight());
        change(custom.findViewById(R.id.numberPickerHeight), 60);
        assertEquals(75, read(cache).getWidth());
        // Dismissing stores the last percentage, 75 (75 of 100 px), under
        // customDimensionPercentage.
        dialog().dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals(75, prefInt("customDimensionPercentage"));
    }

    @Test
    public void targetSizeStepsTheQualityUntilCrossed() throws IOException {
        File f = write(new File(folder, "1.jpg"), noise(200, 200));
        ImageViewer viewer = open(f, "Doc");
        View custom = open(resizeSheet(viewer), R.id.cardViewFileSizeCustom);
        // The target is a quarter of the source file's KB. A second of idling lets the quality
        // search step down until the output is at or under it, ending below quality 40.
        int target = (int) (f.length() / 1024 / 4);
        change(custom.findViewById(R.id.numberPickerFileSize), target);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        File cache = new File(viewer.getExternalCacheDir(), "1.jpg");
        assertTrue(cache.length() / 1024 <= target);
        assertTrue(viewer.compressQuality < 40);
        dialog().dismiss();
        ShadowLooper.idleMainLooper();
        // The file-size percentage in effect is stored when the dialog is dismissed.
        assertEquals(viewer.customFileSizePercentage, prefInt("customFileSizePercentage"));
    }

    @Test
    public void previewSaveAsAndSave() throws IOException {
        File f = write(new File(folder, "1.jpg"), noise(100, 80));
        ImageViewer viewer = open(f, "Doc");
        View sheet = resizeSheet(viewer);
        View preview = open(sheet, R.id.textViewSizePercentage50);
        // The 50% preview states how many KB will be saved. The first positive leads to save-as,
        // and the second confirms it, writing 1_50x40.jpg beside the page and into Compressed
        // Images.
        assertTrue(text(preview, R.id.textViewMemoryInfo).endsWith(" KB storage will be saved"));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(50, read(new File(folder, "1_50x40.jpg")).getWidth());
        assertEquals(50, read(new File(StoragePaths.getAppFolder() + "/Compressed Images/1_50x40.jpg")).getWidth());
        // The compressed-folder card opens ImageViewer.
        dialog().findViewById(R.id.cardViewCompressedFolder).performClick();
        assertEquals(ImageViewer.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());

        open(sheet, R.id.textViewSizePercentage50);
        // Negative is Save: it asks for overwrite confirmation, then writes the 50 px version over
        // the page.
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(viewer.getString(R.string.overwrite_confirmation), shadowOf(dialog()).getTitle());
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(50, read(f).getWidth());
        assertEquals(viewer.getString(R.string.File_saved_Successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void popupItemsShowAToast() throws IOException {
        ImageViewer viewer = open(page("1.jpg", 40, 30), "Doc");
        ViewGroup bar = (ViewGroup) viewer.bottomBar.getChildAt(0);
        // The last child of the bottom bar's first child opens the popup. The watermark item
        // answers with a toast only.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.addWatermark));
        assertEquals("Item 2 clicked", ShadowToast.getTextOfLatestToast());
    }

    // ---- rules the jobs rest on ----

    @Test
    public void swipePastTheLastPageKeepsTheShownPageAndShortSwipesDoNothing() throws IOException {
        File f = page("1.jpg", 40, 30);
        ImageViewer viewer = open(f, "Doc");
        // A 150 px swipe is too short to turn the page. A 280 px one past the last page keeps the
        // name, extension and path, so rotation still rewrites 1.jpg and no 2.png appears.
        swipe(viewer, 300, 150);
        assertEquals("1", viewer.fileName);
        swipe(viewer, 300, 20);
        assertEquals("1", viewer.fileName);
        assertEquals("jpg", viewer.fileExt);
        assertEquals(f.getPath(), viewer.filePath);
        click(viewer, R.id.buttonRotateRight);
        assertFalse(new File(folder, "2.png").exists());
        assertEquals(30, read(f).getWidth());
    }

    @Test
    public void cancelledEditAndFailedDeleteLeaveThePage() throws IOException {
        File f = page("1.jpg", 40, 30);
        ImageViewer viewer = open(f, "Doc");
        long size = f.length();
        // A cancelled edit result leaves the file size unchanged.
        shadowOf(viewer).callOnActivityResult(1, Activity.RESULT_CANCELED, null);
        assertEquals(size, f.length());

        // With the file already gone, deleting shows the Delete Fail toast and keeps the viewer
        // open.
        f.delete();
        click(viewer, R.id.imageViewDeleteButton);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Delete Fail", ShadowToast.getTextOfLatestToast());
        assertFalse(viewer.isFinishing());
    }

    @Test
    public void cacheInputsOfferOnlySaveAsToTheCompressedFolder() throws IOException {
        // An input in the app's cache directory: the preview hides or omits Save, and the save-as
        // dialog hides the same-folder checkbox.
        File outside = write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_7.jpg"), noise(100, 80));
        ImageViewer viewer = open(outside, null);
        open(resizeSheet(viewer), R.id.textViewSizePercentage50);
        Button save = dialog().getButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(save == null || save.getVisibility() != View.VISIBLE);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.GONE, ((CheckBox) dialog().findViewById(R.id.checkBoxSameFolder)).getVisibility());
    }

    @Test
    public void resizeNeverScalesUpTurnsByExifAndTargetSearchCanRiseUpTo100() throws IOException {
        File f = write(new File(folder, "1.jpg"), noise(100, 80));
        ImageViewer viewer = open(f, "Doc");
        File out = new File(viewer.getExternalCacheDir(), "x.jpg");
        // Asking for 1000 x 1000 from a 100 x 80 source keeps the width at 100, so there is no
        // upscaling.
        viewer.resizeAndSave(f.getPath(), out.getPath(), 1000, 1000, 80);
        assertEquals(100, read(out).getWidth());

        // Starting at quality 10, a target equal to the KB size of a quality-60 output makes the
        // search rise until the size reaches the target. resizeInProgress is back at 0 afterwards.
        viewer.compressQuality = 10;
        viewer.resizeAndSave(f.getPath(), out.getPath(), 80, 100, 60);
        int target = (int) (out.length() / 1024);
        viewer.compressToSize(f.getPath(), out.getPath(), 80, 100, target);
        assertTrue(out.length() / 1024 >= target);
        assertEquals(0, viewer.resizeInProgress);
        // From quality 95, an unreachable target stops the search at 100, the upper bound.
        viewer.compressQuality = 95;
        viewer.compressToSize(f.getPath(), out.getPath(), 80, 100, 100000);
        assertEquals(100, viewer.compressQuality);
        assertEquals(0, viewer.resizeInProgress);

        ExifInterface exif = new ExifInterface(f.getPath());
        // EXIF orientation 6 means a 90° turn, so the 100 x 80 source is handled as 80 x 100, and
        // the 80 x 100 request keeps width 80.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        viewer.resizeAndSave(f.getPath(), out.getPath(), 80, 100, 80);
        assertEquals(80, read(out).getWidth());
    }
}
