/*
 * Drives the pages screen of a stored document, ScannedImages, under Robolectric and checks its
 * jobs and then the rules under them against the FolderStore database and the page files on disk.
 * Each test builds documents with doc, which writes small JPEG files under the scanned folder and
 * registers them in the store. It opens the screen with start and reaches rows through row, which
 * lays out the list so view holders exist. Popups, dialogs and started activities are read back
 * from Robolectric shadows after idle runs queued main-looper work. setUp runs background tasks
 * inline and clears the static pending-move fields in EffectConstants, which every screen shares.
 */
package com.renbera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.export.PdfExporter;
import app.export.StoragePaths;
import app.ui.PageDragCallback;
import app.ui.ScanUtils;
import app.ui.database.FolderStore;
import app.ui.effects.EffectConstants;
import app.ui.model.DocumentItem;

/** Jobs of the pages screen of a document, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PagesJobsTest {

    /**
     * The application of this Robolectric run; each test seeds pages through store, which opens
     * the app's folder database over it, and reads its results back from the same store.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final FolderStore store = new FolderStore(app);

    @Before
    public void setUp() {
        // Every AsyncTask body now runs on the calling thread, so loading or saving that the
        // screen starts has finished before the next step of a test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        documentsUnderStorageRoot();
        // The pending-move fields are static and outlive any activity, so clearing them stops a
        // move left over from one test from acting on the next screen that opens.
        EffectConstants.pendingAction = "";
        EffectConstants.pendingPositions = "";
    }

    /**
     * As on a device, the public Documents folder lies under the external-storage root.
     * FileProvider keeps its roots in a static map; each test has new storage folders.
     */
    static void documentsUnderStorageRoot() {
        ShadowEnvironment.setExternalStorageDirectory(StoragePaths.getDocumentsDir().getParentFile().toPath());
        // The storage folder is new for each test, so the Documents folder has to be created
        // before anything is written under it.
        StoragePaths.getDocumentsDir().mkdirs();
        // An empty cache makes FileProvider build its roots again from this test's storage folder
        // rather than reuse roots cached against an earlier test's folder.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    // ---- helpers ----

    static void idle() {
        // Runs main-looper tasks that fall due within the next 300 ms, so posted and briefly
        // delayed UI work such as list updates and dialogs has run before a test checks it.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    /** A document with n JPEG pages <Scanned>/name/1.jpg..n.jpg, stored as the app stores scans. */
    File doc(String name, int pages) throws Exception {
        File dir = new File(StoragePaths.getScannedFolder(), name);
        dir.mkdirs();
        // The document is made known to the store before any of its pages are added.
        store.ensureFolder(name);
        for (int i = 1; i <= pages; i++) {
            File f = new File(dir, i + ".jpg");
            // Each page gets its own colour: the shift binds tighter than the OR, so i * 40 lands
            // in the green byte under full alpha, giving green 40 for page 1 and 120 for page 3,
            // and no two pages hold the same image.
            jpeg(f, 0xFF000000 | (i * 40) << 8);
            store.addImage(name, f);
        }
        return dir;
    }

    /**
     * Writes a plain 16 by 16 image of one colour as a JPEG at quality 90; tests compare the
     * lengths of such files to tell which page ended up where.
     */
    static void jpeg(File f, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    static ScannedImages start(String name) {
        // Both extras carry the document name; setup runs create, start and resume before idle
        // lets the queued loading finish.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ScannedImages.class)
                .putExtra("FolderName", name).putExtra("current_group", name);
        ScannedImages a = Robolectric.buildActivity(ScannedImages.class, i).setup().get();
        idle();
        return a;
    }

    static View row(ScannedImages a, int position) {
        // Without a measure and layout the RecyclerView binds no view holders, and
        // findViewHolderForAdapterPosition would return null; 1080 by 4000 pixels is tall enough
        // to keep every row of these small documents on screen at once.
        RecyclerView list = a.findViewById(R.id.listImages);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the popup of anchor and picks item. */
    static void popup(ScannedImages a, int anchor, int item) {
        a.findViewById(anchor).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Runs the menu's handling for the item id directly, with no flags, as a tap on that item
        // would, without the menu being shown.
        menu.getMenu().performIdentifierAction(item, 0);
        idle();
    }

    static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        idle();
    }

    static String pref(String key) {
        // String.valueOf turns a missing key into the text "null", so a test comparing against a
        // stored mode name fails on its assertion instead of throwing.
        return String.valueOf(PreferenceManager.getDefaultSharedPreferences(
                RuntimeEnvironment.getApplication()).getAll().get(key));
    }

    List<String> paths(String name) {
        List<String> list = new ArrayList<>();
        // Keeps only file names, in the order store.getPages returns them, which the tests read as
        // the stored page order.
        for (DocumentItem d : store.getPages(name)) list.add(new File(d.filePath).getName());
        return list;
    }

    /** Drags the page at from just past the place of the page at to, through the list's ItemTouchHelper. */
    static void drag(ScannedImages a, int from, int to) {
        RecyclerView list = a.findViewById(R.id.listImages);
        View source = row(a, from), target = row(a, to);
        // The drag starts at the centre of the source row.
        float x0 = source.getLeft() + source.getWidth() / 2f, y0 = source.getTop() + source.getHeight() / 2f;
        float x1 = target.getLeft() + target.getWidth() / 2f, y1 = target.getTop() + target.getHeight() / 2f;
        // Pushing the end point 10 pixels further in the direction of travel carries the row past
        // the target's centre so the helper swaps it there; from position 0 to 2 in the two-column
        // grid the target lies straight below, so y1 grows by 10 and x1, equal to x0, is
        // unchanged.
        x1 += Math.signum(x1 - x0) * 10;
        y1 += Math.signum(y1 - y0) * 10;
        long t = SystemClock.uptimeMillis();
        // The down event lets the helper record where the touch began, from which it measures
        // later moves.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        ((ItemTouchHelper) list.getItemDecorationAt(0)).startDrag(list.findViewHolderForAdapterPosition(from));
        // Laying the list out again before each move keeps the view holders' positions current
        // after a swap, so the second move is measured against the rows as they now stand.
        for (int i = 1; i <= 2; i++) {
            row(a, from);
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, x1, y1, 0));
        }
        // The up event ends the drag; idle then lets the helper finish settling the row and run
        // its callbacks.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Finds the group by name in the store's group list and returns the file name of its first
     * image, or null when no group has that name; the tests use it to see which page the group
     * shows.
     */
    String cover(String name) {
        for (DocumentItem d : store.getAllGroups()) if (d.name.equals(name)) return new File(d.firstImage).getName();
        return null;
    }

    // ---- jobs ----

    @Test
    public void pagesScreenShowsThePagesTheNewScanTileAndThePageSheet() throws Exception {
        File dir = doc("Doc", 3);
        // The note is written straight into the database row with id 2; the checks below expect
        // its icon on the page at position 1 and not on position 0.
        ContentValues note = new ContentValues();
        note.put("imgnote", "signed");
        store.getWritableDatabase().update(FolderStore.tableName("Doc"), note, "id = 2", null);
        ScannedImages a = start("Doc");
        RecyclerView list = a.findViewById(R.id.listImages);
        // Three pages plus the new-scan tile at the end make four items, laid out in two columns.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals("Page 2", ((TextView) row(a, 1).findViewById(R.id.tv_doc_name)).getText().toString());
        assertEquals(View.VISIBLE, row(a, 1).findViewById(R.id.iv_note).getVisibility());
        assertEquals(View.GONE, row(a, 0).findViewById(R.id.iv_note).getVisibility());

        // The more icon of a page opens the page sheet, titled with the document name and labelled
        // with that page.
        row(a, 1).findViewById(R.id.iv_doc_item_more).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Doc", ((TextView) sheet.findViewById(R.id.tv_dialog_title)).getText().toString());
        assertEquals("Page 2", ((TextView) sheet.findViewById(R.id.tv_page)).getText().toString());
        sheet.dismiss();

        // Tapping the image opens ImageViewer with a uri for 2.jpg, the page at position 1.
        row(a, 1).findViewById(R.id.iv_doc).performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageViewer.class.getName(), view.getComponent().getClassName());
        assertEquals(ScanUtils.getFileUri(a, new File(dir, "2.jpg")), view.getParcelableExtra(Intent.EXTRA_STREAM));

        // Position 3 is the new-scan tile after the three pages; it starts CameraView for this
        // document and marks the call as coming from the app.
        row(a, 3).findViewById(R.id.newScanLayout).performClick();
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(CameraView.class.getName(), camera.getComponent().getClassName());
        assertEquals("Doc", camera.getStringExtra("FolderName"));
        assertEquals("thisApp", camera.getStringExtra("calledFrom"));

        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void aCameraResultBecomesTheNextPage() throws Exception {
        doc("Doc", 2);
        ScannedImages a = start("Doc");
        a.findViewById(R.id.floatingActionButtonCamera).performClick();
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(CameraView.class.getName(), camera.getComponent().getClassName());
        // The shot lives in the external cache and reaches the screen as a FileProvider uri in the
        // result intent.
        File shot = new File(app.getExternalCacheDir(), "shot.jpg");
        jpeg(shot, 0xFFFF0000);
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(ScanUtils.getFileUri(a, shot)));
        idle();
        File page = new File(StoragePaths.getScannedFolder(), "Doc/3.jpg");
        // The new page is numbered 3, after the two existing pages, and has the same length as the
        // shot.
        assertEquals(shot.length(), page.length());
        assertEquals(List.of("1.jpg", "2.jpg", "3.jpg"), paths("Doc"));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectPagesWithLongPressTapsAndSelectAll() throws Exception {
        doc("Doc", 3);
        ScannedImages a = start("Doc");
        // A long press starts selection on page 0; a plain tap on page 2 then adds to it.
        row(a, 0).findViewById(R.id.iv_doc).performLongClick();
        row(a, 2).findViewById(R.id.iv_doc).performClick();
        assertEquals("0,2", a.selectedPositions);
        // The count reads selected pages over all pages, leaving out the new-scan tile: 2 of 3,
        // and 3 of 3 after select all.
        assertEquals("2/3", text(a, R.id.tvSelectCount));
        assertEquals(View.VISIBLE, a.findViewById(R.id.toolbarFileSelected).getVisibility());
        popup(a, R.id.iv_more1, R.id.selectAll);
        assertEquals("3/3", text(a, R.id.tvSelectCount));
        // Closing the selection toolbar clears the selection and brings back the first toolbar
        // without leaving the screen.
        a.findViewById(R.id.iv_close1).performClick();
        idle();
        assertEquals("", a.selectedPositions);
        assertEquals(View.VISIBLE, a.findViewById(R.id.toolbarInitial).getVisibility());
        assertFalse(a.isFinishing());
    }

    @Test
    public void aDragReordersThePagesAndDoneStoresTheOrder() throws Exception {
        doc("Doc", 3);
        ScannedImages a = start("Doc");
        // Dragging page 0 just past position 2 gives the order 2, 3, 1 on screen, but the store
        // keeps 1, 2, 3 until Done is pressed.
        drag(a, 0, 2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.toolbarDoneCancel).getVisibility());
        assertEquals(List.of("1.jpg", "2.jpg", "3.jpg"), paths("Doc"));
        a.findViewById(R.id.imageViewDoneButton).performClick();
        idle();
        assertEquals(List.of("2.jpg", "3.jpg", "1.jpg"), paths("Doc"));
        // After the reorder the group still names 1.jpg as its first image.
        assertEquals("1.jpg", cover("Doc"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.toolbarInitial).getVisibility());
    }

    @Test
    public void deleteRemovesTheSelectedRowsThenTheWholeDocument() throws Exception {
        File dir = doc("Doc", 3);
        ScannedImages a = start("Doc");
        // A long press selects only the third page.
        row(a, 2).findViewById(R.id.iv_doc).performLongClick();
        a.findViewById(R.id.imageViewDeleteButton).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.tv_delete);
        // The selected page leaves the store and the group then names 2.jpg, yet the file 3.jpg
        // stays on disk.
        assertEquals(List.of("1.jpg", "2.jpg"), paths("Doc"));
        assertEquals("2.jpg", cover("Doc"));
        assertTrue(new File(dir, "3.jpg").exists());

        // Delete from the main more menu removes the whole document from the store and finishes
        // the screen.
        popup(a, R.id.iv_more, R.id.delete);
        click(ShadowDialog.getLatestDialog(), R.id.tv_delete);
        assertFalse(store.folderExists("Doc"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void moveSelectedPagesThroughTheHomePicker() throws Exception {
        File source = doc("A", 3);
        doc("B", 1);
        ScannedImages a = start("A");
        row(a, 0).findViewById(R.id.iv_doc).performLongClick();
        popup(a, R.id.iv_more1, R.id.move);
        Intent pick = shadowOf(a).getNextStartedActivity();
        // Move opens the home screen with the MOVE action; the move state lives in the static
        // EffectConstants fields, which the last check expects to be cleared.
        assertEquals("android.intent.action.MOVE", pick.getAction());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, pick).setup().get();
        idle();
        home.openScannedImages("B");
        Intent open = shadowOf(home).getNextStartedActivity();
        // Opening B may start other activities first, so they are skipped until the one for
        // ScannedImages.
        while (!open.getComponent().getClassName().equals(ScannedImages.class.getName()))
            open = shadowOf(home).getNextStartedActivity();
        ScannedImages b = Robolectric.buildActivity(ScannedImages.class, open).setup().get();
        idle();
        // Opened while a move is pending, the target screen shows the moveCopy button labelled
        // with the moveHere string.
        assertEquals(app.getString(R.string.moveHere), ((Button) b.findViewById(R.id.moveCopy)).getText().toString());
        b.findViewById(R.id.moveCopy).performClick();
        idle();
        // Page 1 of A joins B as its second page, B/2.jpg, with the same length as A's 1.jpg; A
        // keeps 2.jpg and 3.jpg.
        assertEquals(List.of("1.jpg", "2.jpg"), paths("B"));
        assertEquals(new File(source, "1.jpg").length(), new File(StoragePaths.getScannedFolder(), "B/2.jpg").length());
        assertEquals(List.of("2.jpg", "3.jpg"), paths("A"));
        assertEquals("2.jpg", cover("B"));
        assertEquals("3.jpg", cover("A"));
        assertTrue(home.isFinishing());
        assertEquals("", a.selectedPositions);
        assertEquals("", EffectConstants.pendingAction);
    }

    @Test
    public void listAndGridView() throws Exception {
        doc("Doc", 2);
        ScannedImages a = start("Doc");
        RecyclerView list = a.findViewById(R.id.listImages);
        // List mode is saved under ViewModeScannedImages and replaces the grid layout manager; the
        // item count stays three, so the new-scan tile is shown in both modes.
        popup(a, R.id.iv_more, R.id.list_view);
        assertEquals("List", pref("ViewModeScannedImages"));
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(3, list.getAdapter().getItemCount());
        popup(a, R.id.iv_more, R.id.grid_view);
        assertEquals("Grid", pref("ViewModeScannedImages"));
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
    }

    // ---- rules ----

    @Test
    public void newPagesAreNumberedAfterAPageFileLeftByADelete() throws Exception {
        File dir = doc("Doc", 3);
        // The length of 3.jpg is kept to show later that the file was not overwritten.
        long third = new File(dir, "3.jpg").length();
        // Page 3 leaves the store while its file stays on disk, so the next number to use is not
        // simply the page count plus one.
        store.deletePage("Doc", 3);
        ScannedImages a = start("Doc");
        File shot = new File(app.getExternalCacheDir(), "shot.png");
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(shot)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result is delivered directly with request code 1 and a PNG shot.
        a.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(ScanUtils.getFileUri(a, shot)));
        assertEquals(third, new File(dir, "3.jpg").length());
        // The new page becomes 4.png: numbering passes over the 3.jpg still on disk, and the
        // shot's own extension is kept.
        assertEquals(List.of("1.jpg", "2.jpg", "4.png"), paths("Doc"));
    }

    @Test
    public void thePageSheetActsOnTheChosenPage() throws Exception {
        File dir = doc("Doc", 3);
        ScannedImages a = start("Doc");
        row(a, 1).findViewById(R.id.iv_doc_item_more).performClick();
        // Share in the page sheet opens a second sheet whose image share sends only 2.jpg, the
        // page at position 1, wrapped in a chooser.
        click(ShadowDialog.getLatestDialog(), R.id.rl_share);
        click(ShadowDialog.getLatestDialog(), R.id.rl_share_img);
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(ScanUtils.getFileUri(a, new File(dir, "2.jpg")), send.getParcelableExtra(Intent.EXTRA_STREAM));

        row(a, 1).findViewById(R.id.iv_doc_item_more).performClick();
        // Delete in the same sheet asks for confirmation and then removes only that page.
        click(ShadowDialog.getLatestDialog(), R.id.rl_delete);
        click(ShadowDialog.getLatestDialog(), R.id.tv_delete);
        assertEquals(List.of("1.jpg", "3.jpg"), paths("Doc"));
    }

    @Test
    public void reorderKeepsEveryPageAfterADeleteAndTheNewScanTileStaysLast() throws Exception {
        doc("Doc", 4);
        // With page 2 deleted the stored pages are 1, 3 and 4, so positions no longer match the
        // numbers in the file names.
        store.deletePage("Doc", 2);
        ScannedImages a = start("Doc");
        RecyclerView list = a.findViewById(R.id.listImages);
        row(a, 0);
        // A separate callback on the same screen checks the rules directly: the tile at position 3
        // gets no movement flags, and a page cannot be moved onto the tile.
        PageDragCallback callback = new PageDragCallback(a);
        assertEquals(0, callback.getMovementFlags(list, list.findViewHolderForAdapterPosition(3)));
        assertFalse(callback.onMove(list, list.findViewHolderForAdapterPosition(2), list.findViewHolderForAdapterPosition(3)));
        // Dragging position 0, 1.jpg, past position 2, 4.jpg, gives 3, 4, 1: every page survives
        // even though the file numbers skip 2.
        drag(a, 0, 2);
        a.findViewById(R.id.imageViewDoneButton).performClick();
        idle();
        assertEquals(List.of("3.jpg", "4.jpg", "1.jpg"), paths("Doc"));
    }

    @Test
    public void movingEveryPageEmptiesTheSourceWithoutACrash() throws Exception {
        doc("A", 2);
        doc("B", 1);
        // Sets up a pending move of both pages of A, positions 0 and 1, without going through the
        // home picker.
        EffectConstants.pendingPositions = "0,1";
        EffectConstants.pendingFolder = "A";
        EffectConstants.pendingAction = "android.intent.action.MOVE";
        // Both static handlers get main-looper handlers, so the work the move posts to them runs
        // when idle is called.
        MainActivity.mainHandler = new Handler(Looper.getMainLooper());
        ScannedImages.moveHandler = new Handler(Looper.getMainLooper());
        ScannedImages b = start("B");
        b.findViewById(R.id.moveCopy).performClick();
        idle();
        // B's own page stays first and A's two pages follow as 2.jpg and 3.jpg.
        assertEquals(List.of("1.jpg", "2.jpg", "3.jpg"), paths("B"));
        assertTrue(paths("A").isEmpty());
        // The group A is still listed after its last page leaves, and cover gives an empty name
        // for it.
        assertEquals("", cover("A"));
    }

    @Test
    public void createPdfKeepsTheListRefusesAnEmptyFolderAndTheTypedAddressReachesThePdfMail() throws Exception {
        store.ensureFolder("Empty");
        // A folder with no pages gets the noDocumentFound toast instead of an export.
        start("Empty").findViewById(R.id.imageViewCreatePDFButton).performClick();
        assertEquals(app.getString(R.string.noDocumentFound), ShadowToast.getTextOfLatestToast());
        doc("Doc", 2);
        ScannedImages a = start("Doc");
        a.findViewById(R.id.imageViewCreatePDFButton).performClick();
        idle();
        // After the export starts, the screen still lists three items, two pages and the tile,
        // while the exporter was given only the two pages.
        assertEquals(3, a.documents.size());
        assertEquals(2, PdfExporter.pages.size());

        popup(a, R.id.iv_more, R.id.send_to_mail);
        Dialog mail = ShadowDialog.getLatestDialog();
        ((EditText) mail.findViewById(R.id.et_emailId)).setText(" me@Mail.Example.com ");
        click(mail, R.id.tv_done);
        assertEquals("me@Mail.Example.com", PdfExporter.emailAddress);
        // After Done the share sheet with the PDF option is shown.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.rl_share_pdf));
    }
}
