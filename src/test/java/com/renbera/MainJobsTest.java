/*
 * Drives the splash, intro, home, theme and about screens under Robolectric through their real
 * views, menus, dialogs and shared preferences, then checks the database rows and folders on disk
 * that result. Most tests seed documents with doc(), which writes JPEG pages under the scanned
 * folder and registers them in FolderStore. start() then builds MainActivity and idles the main
 * looper so posted loads land in the adapter. row() and sheet() force a layout pass so list rows
 * exist before they are clicked. Some tests change static state such as
 * EffectConstants.currentTag, EffectConstants.pendingAction, the default Locale and the AppCompat
 * night mode, and a few put it back.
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
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.gun0912.tedpermission.TedPermissionActivity;
import com.renbera.activity.AboutUs;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import app.ads.AdMobAds;
import app.export.PdfExporter;
import app.export.StoragePaths;
import app.ui.database.FolderStore;
import app.ui.effects.EffectConstants;
import app.ui.model.DocumentItem;

/** The jobs of the splash, intro, home screen, theme and about screens, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainJobsTest {

    /**
     * Robolectric's application for the running test, used for resources, the cache and external
     * dirs, and granting permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created again in setUp for each test, so seeding and assertions go through the same helper
     * class the screens use.
     */
    private FolderStore store;

    @Before
    public void setUp() {
        // AsyncTasks run at once on the calling thread; their onPostExecute waits for the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The documents directory exists before any test runs, so tests that write below it, such
        // as save-to-gallery, have a parent to create their subfolders in.
        StoragePaths.getDocumentsDir().mkdirs();
        store = new FolderStore(app);
    }

    // ---- helpers ----

    private static void idle() {
        // Advances the paused main looper clock by 300 ms and runs whatever falls due. Anything
        // posted with a longer delay stays queued, which is why the splash and hint tests idle for
        // longer spans themselves.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    /** A document with n JPEG pages under <Scanned>/name, stored as the app stores scans. */
    private File doc(String name, int pages) throws Exception {
        // Each page lives as <Scanned>/name/1.jpg … n.jpg, matching the paths the rename and
        // camera tests later check.
        File dir = new File(StoragePaths.getScannedFolder(), name);
        dir.mkdirs();
        // The folder row is created before any page is added, so pages=0 still yields a listed
        // document with no images, as the selection test relies on.
        store.ensureFolder(name);
        for (int i = 1; i <= pages; i++) {
            File f = new File(dir, i + ".jpg");
            jpeg(f);
            store.addImage(name, f);
        }
        // The directory is returned so callers can check that it disappears after a rename.
        return dir;
    }

    private static void jpeg(File f) throws Exception {
        // A tiny 16×16 bitmap filled with one opaque colour keeps the test fast while still giving
        // a real JPEG that image decoders accept.
        Bitmap b = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Quality 90 is arbitrary, and the content does not matter. The file only needs to
            // decode as an image.
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * Sets the tag column of the alldocs row straight through SQL, skipping any UI. If no row has
     * that name, the update changes nothing and the tag tab stays empty.
     */
    private void tag(String name, String tag) {
        ContentValues cv = new ContentValues();
        cv.put("tag", tag);
        store.getWritableDatabase().update("alldocs", cv, "name = ?", new String[]{name});
    }

    private MainActivity start() {
        return start(Robolectric.buildActivity(MainActivity.class));
    }

    private MainActivity start(ActivityController<MainActivity> controller) {
        // setup() runs create, start, postCreate, resume and visible in order. The idle afterwards
        // lets work posted during those callbacks fill the adapter before the test reads it.
        MainActivity a = controller.setup().get();
        idle();
        return a;
    }

    /**
     * Reads adapter.groups in adapter order, which is the order rows appear on screen, so list
     * equality checks both the filter and the sort.
     */
    private static List<String> shown(MainActivity a) {
        List<String> names = new ArrayList<>();
        for (DocumentItem d : a.adapter.groups) names.add(d.name);
        return names;
    }

    /** The row at position of the activity's R.id.list, laid out on a tall screen. */
    private static View row(Activity a, int position) {
        // A RecyclerView in a test creates no view holders until it is measured and laid out.
        RecyclerView list = a.findViewById(R.id.list);
        // An exact 1080×4000 size leaves room for every row these tests create. A position outside
        // the laid-out rows would return a null holder and throw here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the options sheet of the row at position. */
    private static Dialog sheet(MainActivity a, int position) {
        // Clicking the row's more icon shows the options bottom sheet, and getLatestDialog returns
        // the most recently shown dialog, which is that sheet.
        row(a, position).findViewById(R.id.iv_group_more).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        // Idling after the click lets dialog dismissal, store changes and the reload they post
        // finish before the caller asserts.
        idle();
    }

    private static Intent next(Activity a) {
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so each
        // call yields the next started activity, or null when none is left.
        return shadowOf(a).getNextStartedActivity();
    }

    private static String pref(String key) {
        // getAll().get gives the raw stored object, and String.valueOf turns a missing key into
        // "null", a boolean into "true"/"false" and an int into its digits. Tests therefore
        // compare every preference as a string.
        return String.valueOf(PreferenceManager.getDefaultSharedPreferences(
                RuntimeEnvironment.getApplication()).getAll().get(key));
    }

    private static void putPref(String key, Object value) {
        android.content.SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(
                RuntimeEnvironment.getApplication()).edit();
        // The editor method follows the value's class. Any value that is neither Integer nor
        // Boolean is cast to String, so other types would throw ClassCastException.
        if (value instanceof Integer) e.putInt(key, (Integer) value);
        else if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
        else e.putString(key, (String) value);
        // commit writes synchronously, so an activity started on the next line already sees the
        // value.
        e.commit();
    }

    private static String today() {
        // Two-digit day of the month, e.g. the 7th gives "07". The splash stores the same form
        // under lastopened, and the viewer uses it as a key suffix.
        return android.text.format.DateFormat.format("dd", new java.util.Date()).toString();
    }

    /**
     * Depth-first search that counts the root itself and returns the first view of the given
     * class, or null when there is none. It finds hint overlays added to the window's decor view.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    // ---- jobs ----

    @Test
    public void splashOpensHomeOnceTheIntroWasSeen() {
        // Storing the intro's seen-date resource and today's day marks the intro as already seen
        // and this launch as a same-day reopen. That combination selects the short delay.
        putPref("lastSeenedMessageDate", app.getString(R.string.lastseendate));
        putPref("lastopened", today());
        Introduction splash = Robolectric.buildActivity(Introduction.class).setup().get();
        // On the same day the splash waits 1000 ms and stores "100" under timetoclose.
        assertEquals(1000, splash.closeDelayMs);
        assertEquals("100", pref("timetoclose"));
        // 1200 ms passes the 1000 ms delay, so the close task has run by the next assertion.
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void introSkipThenDone() {
        com.renbera.AppIntro intro = Robolectric.buildActivity(com.renbera.AppIntro.class).setup().get();
        // Clicking the intro's android.R.id.button2 stores skipped=true but leaves
        // lastSeenedMessageDate unset, so pref() reads "null". The intro counts as skipped, not
        // seen.
        intro.findViewById(android.R.id.button2).performClick();
        assertEquals("true", pref("skipped"));
        assertEquals("null", pref("lastSeenedMessageDate"));
        assertEquals(MainActivity.class.getName(), next(intro).getComponent().getClassName());

        intro = Robolectric.buildActivity(com.renbera.AppIntro.class).setup().get();
        // onDonePressed is called directly with a null slide. Finishing the intro stores the
        // seen-date resource, which the splash test above uses to skip the intro.
        intro.onDonePressed(null);
        assertEquals(app.getString(R.string.lastseendate), pref("lastSeenedMessageDate"));
        assertEquals(MainActivity.class.getName(), next(intro).getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void documentListNewestFirstWithItsSheet() throws Exception {
        doc("Alpha", 2);
        doc("Beta", 1);
        // Empty is created last, so it is the newest entry and heads the list under the default
        // newest-first order: Empty, Beta, Alpha.
        store.ensureFolder("Empty");
        MainActivity a = start();
        assertEquals(List.of("Empty", "Beta", "Alpha"), shown(a));
        View beta = row(a, 1);
        assertEquals("Beta", ((TextView) beta.findViewById(R.id.tv_group_name)).getText().toString());
        // The page-count field shows Beta's single page as "1".
        assertEquals("1", ((TextView) beta.findViewById(R.id.tvPage)).getText().toString());
        // A document without pages hides its first-image view instead of showing a blank
        // thumbnail.
        assertEquals(View.GONE, row(a, 0).findViewById(R.id.iv_group_first_img).getVisibility());

        Dialog betaSheet = sheet(a, 1);
        assertTrue(betaSheet instanceof BottomSheetDialog);
        assertEquals("Beta", ((TextView) betaSheet.findViewById(R.id.tv_dialog_title)).getText().toString());
        assertEquals(View.VISIBLE, betaSheet.findViewById(R.id.rl_save_as_pdf).getVisibility());
        // Dismissing first makes getLatestDialog in sheet() return the new sheet rather than
        // Beta's.
        betaSheet.dismiss();
        Dialog emptySheet = sheet(a, 0);
        // Actions that need pages, such as save-as-PDF and move, are hidden for an empty document,
        // while rename stays available.
        assertEquals(View.GONE, emptySheet.findViewById(R.id.rl_save_as_pdf).getVisibility());
        assertEquals(View.GONE, emptySheet.findViewById(R.id.rl_move_folder).getVisibility());
        assertEquals(View.VISIBLE, emptySheet.findViewById(R.id.rl_rename).getVisibility());
    }

    @Test
    public void tagTabsFilterAndBackReturnsToAllDocs() throws Exception {
        doc("Card", 1);
        doc("Notes", 1);
        tag("Card", "ID Card");
        MainActivity a = start();
        TabLayout tabs = a.findViewById(R.id.tag_tabs);
        // Tab 2 carries the "ID Card" tag. Selecting it sets the static current tag and posts a
        // filtered reload, which idle() lets finish.
        tabs.getTabAt(2).select();
        idle();
        assertEquals("ID Card", EffectConstants.currentTag);
        assertEquals(List.of("Card"), shown(a));

        // Tab 1 has no tagged documents, so the empty-state text switches to that tab's own
        // message.
        tabs.getTabAt(1).select();
        idle();
        assertEquals(app.getString(R.string.business_card_empty),
                ((TextView) a.findViewById(R.id.tv_empty)).getText().toString());

        // Back while a tag tab is active returns to the All Docs tab and the full list of 2
        // documents instead of showing the exit sheet.
        a.onBackPressed();
        idle();
        assertEquals("All Docs", EffectConstants.currentTag);
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals(2, a.adapter.getItemCount());
    }

    @Test
    public void emptyListImportsScannedFoldersAfterPermission() throws Exception {
        // The Trip folder exists only on disk with no store row, so the store starts empty. That
        // state makes the home screen ask for permission to import scanned folders.
        File trip = new File(StoragePaths.getScannedFolder(), "Trip");
        trip.mkdirs();
        jpeg(new File(trip, "a.jpg"));
        // b.PNG counts as a page despite the upper-case extension, while notes.txt is skipped. The
        // import therefore yields 2 pages.
        jpeg(new File(trip, "b.PNG"));
        new File(trip, "notes.txt").createNewFile();
        MainActivity a = start();
        // The permission request is started asynchronously, so the test polls rather than reading
        // next() once.
        Intent ask = waitForIntent(a);
        assertEquals(TedPermissionActivity.class.getName(), ask.getComponent().getClassName());

        // Granting exactly the permissions the request intent lists, then running
        // TedPermissionActivity, makes the library report success to the home screen.
        shadowOf(app).grantPermissions(ask.getStringArrayExtra("permissions"));
        Robolectric.buildActivity(TedPermissionActivity.class, ask).setup();
        // Import finishes off the main thread. The loop waits up to 100 rounds of 50 ms, idling
        // each round so the posted reload can land.
        for (int i = 0; i < 100 && a.adapter.getItemCount() == 0; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(2, store.getPages("Trip").size());
        assertEquals(List.of("Trip"), shown(a));
    }

    /**
     * Polls up to 100 times, idling then sleeping 50 ms between tries, and returns null if no
     * activity was started in about five seconds.
     */
    private static Intent waitForIntent(Activity a) throws InterruptedException {
        Intent intent = null;
        for (int i = 0; i < 100 && intent == null; i++) {
            idle();
            intent = next(a);
            if (intent == null) Thread.sleep(50);
        }
        return intent;
    }

    @Test
    public void searchFiltersByNameIgnoringCase() throws Exception {
        doc("Invoice May", 1);
        doc("Receipt", 1);
        MainActivity a = start();
        // The search icon reveals the search bar.
        a.findViewById(R.id.iv_search).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_search_bar).getVisibility());
        ((EditText) a.findViewById(R.id.et_search)).setText("inv");
        assertEquals(List.of("Invoice May"), shown(a));
        // A reload while text is still in the box keeps the filter, so the list stays at one
        // entry.
        a.reloadDocuments();
        idle();
        assertEquals(List.of("Invoice May"), shown(a));
        // Clearing the text restores both documents.
        a.findViewById(R.id.iv_clear_txt).performClick();
        assertEquals(2, a.adapter.getItemCount());
    }

    @Test
    public void sortDialogStoresTheOrder() throws Exception {
        MainActivity a = start();
        a.onMenuItemClick(new RoboMenuItem(R.id.sort_by));
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Before any choice, the sort dialog checks item 1, the default order.
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        dialog.dismiss();
        // Documents are seeded after start, so reloadDocuments is needed for the adapter to see
        // them.
        doc("banana", 1);
        doc("Apple", 1);
        doc("cherry", 1);
        a.reloadDocuments();
        idle();
        a.onMenuItemClick(new RoboMenuItem(R.id.sort_by));
        dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Item 2 is "Ascending name". The choice is stored under sortBy, applied ignoring case
        // (Apple, banana, cherry) and closes the dialog.
        dialog.getListView().performItemClick(null, 2, 2);
        idle();
        assertEquals("Ascending name", pref("sortBy"));
        assertEquals(List.of("Apple", "banana", "cherry"), shown(a));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void viewModeSetsColumns() throws Exception {
        doc("One", 1);
        MainActivity a = start();
        NavigationView nav = a.findViewById(R.id.nav_view);
        // view_mode reveals the layout choices. grid_view is visible only while it is not the
        // current mode.
        a.onNavigationItemSelected(nav.getMenu().findItem(R.id.view_mode));
        idle();
        assertTrue(nav.getMenu().findItem(R.id.grid_view).isVisible());
        a.onNavigationItemSelected(nav.getMenu().findItem(R.id.grid_view));
        idle();
        RecyclerView list = a.findViewById(R.id.list);
        assertEquals("Grid", pref("ViewMode"));
        // Grid mode stores "Grid" and starts with 2 columns. The grid_view_33 menu item switches
        // to 3.
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertFalse(nav.getMenu().findItem(R.id.grid_view).isVisible());
        a.onMenuItemClick(new RoboMenuItem(R.id.grid_view_33));
        idle();
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        a.onNavigationItemSelected(nav.getMenu().findItem(R.id.list_view));
        idle();
        assertEquals("List", pref("ViewMode"));
        // List mode stores "List" and replaces the grid layout manager.
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void selectAllAndDeleteSelected() throws Exception {
        doc("A", 1);
        doc("B", 1);
        doc("C", 1);
        MainActivity a = start();
        // A long press enters selection mode. The counter shows selected over total, here "1/3".
        row(a, 0).performLongClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.toolbarFileSelected).getVisibility());
        assertEquals("1/3", ((TextView) a.findViewById(R.id.tvSelectCount)).getText().toString());
        a.findViewById(R.id.iv_more2).performClick();
        // With one document selected, the more button opens that document's sheet. Row 0 is C
        // because the newest comes first.
        assertEquals("C", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        a.findViewById(R.id.selectAll).performClick();
        assertEquals("3/3", ((TextView) a.findViewById(R.id.tvSelectCount)).getText().toString());
        a.findViewById(R.id.iv_more2).performClick();
        // With several selected, the same button opens a popup menu instead of a sheet.
        assertNotNull(ShadowPopupMenu.getLatestPopupMenu());
        a.findViewById(R.id.imageViewDeleteButton).performClick();
        // Deleting needs the confirmation dialog's tv_delete. Afterwards the store is empty and
        // the normal toolbar returns.
        click(ShadowDialog.getLatestDialog(), R.id.tv_delete);
        assertEquals(0, store.getAllGroups().size());
        assertEquals(View.VISIBLE, a.findViewById(R.id.toolbarInitial).getVisibility());
    }

    @Test
    public void rowTapOpensThePages() throws Exception {
        doc("Trip", 1);
        MainActivity a = start();
        row(a, 0).performClick();
        Intent open = next(a);
        assertEquals(ScannedImages.class.getName(), open.getComponent().getClassName());
        // Both extras carry the folder name, and the page screen reads them under these keys.
        assertEquals("Trip", open.getStringExtra("FolderName"));
        assertEquals("Trip", open.getStringExtra("current_group"));
    }

    @Test
    public void renameMovesFolderRowTableAndPaths() throws Exception {
        File trip = doc("Trip", 2);
        MainActivity a = start();
        // Rename moves the folder on disk, renames the store row and rewrites every page path.
        click(sheet(a, 0), R.id.rl_rename);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_group_name)).setText("Holiday");
        click(rename, R.id.tv_done);
        assertFalse(trip.exists());
        assertTrue(new File(StoragePaths.getScannedFolder(), "Holiday/1.jpg").exists());
        assertEquals(List.of("Holiday"), shown(a));
        // Page index 1 is the second page, so its stored path must now end in /Holiday/2.jpg.
        assertTrue(store.getPages("Holiday").get(1).filePath.endsWith("/Holiday/2.jpg"));
    }

    @Test
    public void deleteOneDocumentFromItsSheet() throws Exception {
        doc("Keep", 1);
        doc("Drop", 1);
        MainActivity a = start();
        // Drop is newer than Keep, so it is row 0.
        click(sheet(a, 0), R.id.rl_delete);
        click(ShadowDialog.getLatestDialog(), R.id.tv_delete);
        assertEquals(List.of("Keep"), shown(a));
        assertFalse(store.folderExists("Drop"));
    }

    @Test
    public void moveIntoAnEmptyFolder() throws Exception {
        doc("Trip", 2);
        store.ensureFolder("Box");
        MainActivity a = start();
        // Box was created after Trip, so Box is row 0 and Trip is row 1.
        click(sheet(a, 1), R.id.rl_move_folder);
        Dialog move = ShadowDialog.getLatestDialog();
        RadioGroup targets = move.findViewById(R.id.radio_group);
        // The move dialog lists only the other folders, so Box is the only target.
        assertEquals(1, targets.getChildCount());
        ((RadioButton) targets.getChildAt(0)).setChecked(true);
        click(move, R.id.tv_move);
        // Both pages move into Box and the emptied Trip folder is removed.
        assertEquals(2, store.getPages("Box").size());
        assertFalse(store.folderExists("Trip"));
        assertEquals(List.of("Box"), shown(a));
    }

    @Test
    public void createFolderStoresAnEmptyDocument() {
        MainActivity a = start();
        a.findViewById(R.id.createNewFolder1).performClick();
        Dialog create = ShadowDialog.getLatestDialog();
        EditText name = create.findViewById(R.id.et_folder_name);
        // The suggested name is some text, a space, a yyyy-MM-dd_HH.mm.ss timestamp, an underscore
        // and more text.
        assertTrue(name.getText().toString().matches(".+ \\d{4}-\\d\\d-\\d\\d_\\d\\d\\.\\d\\d\\.\\d\\d_.+"));
        name.setText("Receipts");
        click(create, R.id.tv_create);
        Cursor c = store.getReadableDatabase().rawQuery(
                "SELECT date, tag, firstimage, pages FROM alldocs WHERE name = ?", new String[]{"Receipts"});
        assertTrue(c.moveToFirst());
        // The stored date is yyyy-MM-dd, two spaces, HH:mm and one more token. A new folder gets
        // the All Docs tag, an empty first image and a page count of "0".
        assertTrue(c.getString(0).matches("\\d{4}-\\d\\d-\\d\\d  \\d\\d:\\d\\d \\S+"));
        assertEquals("All Docs", c.getString(1));
        assertEquals("", c.getString(2));
        assertEquals("0", c.getString(3));
        c.close();
        assertEquals(List.of("Receipts"), shown(a));
    }

    @Test
    public void saveDocumentToTheGallery() throws Exception {
        doc("Trip", 2);
        MainActivity a = start();
        click(sheet(a, 0), R.id.rl_save_to_gallery);
        // Saving to the gallery writes into <Documents>/<app name>/Images with files named Img_
        // followed by digits and .jpg.
        File images = new File(StoragePaths.getDocumentsDir(), app.getString(R.string.app_name) + "/Images");
        String[] saved = images.list();
        assertTrue(saved.length >= 1);
        assertTrue(saved[0].matches("Img_\\d+\\.jpg"));
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraResultBecomesANewDocument() throws Exception {
        doc("Old", 1);
        MainActivity a = start();
        a.findViewById(R.id.floatingActionButtonCamera1).performClick();
        // The camera button starts CameraView for a result and marks the call as coming from
        // inside the app.
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(CameraView.class.getName(), camera.getComponent().getClassName());
        assertEquals("thisApp", camera.getStringExtra("calledFrom"));

        File shot = new File(app.getCacheDir(), "shot.jpg");
        jpeg(shot);
        // A successful result carrying a file URI becomes a new document with one page stored as
        // 1.jpg, and the page screen opens on it.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        Intent open = next(a);
        assertEquals(ScannedImages.class.getName(), open.getComponent().getClassName());
        String name = open.getStringExtra("FolderName");
        assertEquals(1, store.getPages(name).size());
        assertTrue(new File(StoragePaths.getScannedFolder(), name + "/1.jpg").exists());
    }

    @Test
    public void drawerLinks() throws Exception {
        doc("One", 1);
        MainActivity a = start();
        NavigationView nav = a.findViewById(R.id.nav_view);
        a.onNavigationItemSelected(nav.getMenu().findItem(R.id.share_button));
        Intent share = next(a);
        // Share wraps a send intent in a chooser, and its text ends with the app's URL resource.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(app.getString(R.string.appurl)));
        a.onNavigationItemSelected(nav.getMenu().findItem(R.id.rate_us_button));
        // Rate opens the same URL as the intent data.
        assertEquals(Uri.parse(app.getString(R.string.appurl)), next(a).getData());
        a.onNavigationItemSelected(nav.getMenu().findItem(R.id.about_us));
        assertEquals(AboutUs.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void darkModeSwitches() throws Exception {
        doc("One", 1);
        MainActivity a = start();
        NavigationView nav = a.findViewById(R.id.nav_view);
        SwitchCompat auto = nav.getMenu().findItem(R.id.darkmode_auto).getActionView().findViewById(R.id.switch_darkmode);
        // With no stored choice, auto mode is on and the manual dark-mode item is hidden.
        assertTrue(auto.isChecked());
        assertFalse(nav.getMenu().findItem(R.id.darkmode).isVisible());
        // Turning auto off stores "off", forces day mode and reveals the manual switch.
        auto.performClick();
        assertEquals("off", pref("Dark_Mode"));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertTrue(nav.getMenu().findItem(R.id.darkmode).isVisible());
        // The manual switch stores "on" and forces night mode. The auto switch stores "auto" and
        // follows the system.
        a.darkModeSwitch.performClick();
        assertEquals("on", pref("Dark_Mode"));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        a.autoDarkModeSwitch.performClick();
        assertEquals("auto", pref("Dark_Mode"));
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void languageChoiceIsStoredAndApplied() throws Exception {
        doc("One", 1);
        MainActivity a = start();
        NavigationView nav = a.findViewById(R.id.nav_view);
        a.onNavigationItemSelected(nav.getMenu().findItem(R.id.change_language));
        android.app.AlertDialog choose = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Item 13 of the language list is French. The choice only takes effect after the
        // confirmation's positive button.
        choose.getListView().performItemClick(null, 13, 13);
        android.app.AlertDialog confirm = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("fr", pref("applanguage"));
        // Applying the language changes the JVM default Locale as well as the stored preference.
        assertEquals("fr", java.util.Locale.getDefault().getLanguage());
        // The default Locale is restored so code running later does not see French.
        java.util.Locale.setDefault(java.util.Locale.ENGLISH);
    }

    @Test
    public void homeHintsShowOnceEach() throws Exception {
        doc("One", 1);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        MainActivity a = start(c);
        // Hints are shown on resume, so a pause/resume cycle brings up the first TapTargetView
        // overlay.
        c.pause().resume();
        idle();
        TapTargetView hint = find(a.getWindow().getDecorView(), TapTargetView.class);
        assertNotNull(hint);
        // The overlay is given two seconds of looper time before the tap.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        hint.performClick();
        idle();
        // Dismissing the camera hint stores true under the open_camera string key, so that hint
        // does not come back.
        assertEquals("true", pref(a.getString(R.string.open_camera)));

        // Marking the gallery hint seen moves the chain on, so the next resume shows a GuideView
        // instead.
        putPref(a.getString(R.string.open_gallery), true);
        c.pause().resume();
        idle();
        GuideView guide = find(a.getWindow().getDecorView(), GuideView.class);
        assertNotNull(guide);
        // The listener is invoked directly with the QR generator view. Dismissal stores true under
        // the qr_code_generator key.
        guide.mGuideListener.onDismiss(a.findViewById(R.id.imageViewQRCodeGenerator));
        assertEquals("true", pref(a.getString(R.string.qr_code_generator)));
    }

    @Test
    public void viewerHintsAreMarkedSeenWhenDismissed() throws Exception {
        File image = new File(app.getExternalFilesDir(null), "IMG_1.jpg");
        jpeg(image);
        ImageViewer viewer = Robolectric.buildActivity(ImageViewer.class,
                new Intent(app, ImageViewer.class).setData(Uri.fromFile(image))).setup().get();
        // The viewer posts its hint with a delay, and 700 ms is enough for it to appear.
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        TapTargetView hint = find(viewer.getWindow().getDecorView(), TapTargetView.class);
        assertNotNull(hint);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        hint.performClick();
        idle();
        // Dismissing the viewer's hint marks the edit hint seen. The day-suffixed scroll animation
        // key is stored as false for today.
        assertEquals("true", pref(viewer.getString(R.string.edit)));
        assertEquals("false", pref("isShownTodayImageView_HorizontalScrollView_Animation" + today()));
    }

    @Test
    public void backShowsTheExitSheetAndOkCloses() throws Exception {
        doc("One", 1);
        MainActivity a = start();
        // With no tag filter active, back shows the exit sheet instead of closing at once.
        a.onBackPressed();
        idle();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof BottomSheetDialog);
        assertEquals(app.getString(R.string.exitmessage),
                ((TextView) exit.findViewById(R.id.textViewMessage)).getText().toString());
        // The exit sheet shows the exit message and the contact section, and OK finishes the
        // activity.
        assertEquals(View.VISIBLE, exit.findViewById(R.id.constraintLayoutContactUs).getVisibility());
        exit.findViewById(R.id.buttonOK).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void visitsAreCountedAndAdsStartAboveTheThreshold() throws Exception {
        doc("One", 1);
        start();
        // Each start adds one to noOfVisit. At one visit, no interstitial load is logged.
        assertEquals("1", pref("noOfVisit"));
        assertTrue(ShadowLog.getLogsForTag(AdMobAds.logTag).isEmpty());
        // Starting from 11 gives 12, which is above the ad threshold, so an interstitial load
        // runs.
        putPref("noOfVisit", 11);
        MainActivity a = start();
        assertEquals("12", pref("noOfVisit"));
        // the interstitial load ran and its callback got the stand-in's answer
        assertTrue(ShadowLog.getLogsForTag(AdMobAds.logTag).stream().anyMatch(l -> "No fill.".equals(l.msg)));
        // Even with ads active, a row tap still opens the page screen.
        row(a, 0).performClick();
        assertEquals(ScannedImages.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void bannerHiddenBelowTheThresholdShownAbove() throws Exception {
        doc("One", 1);
        MainActivity a = start();
        // At one visit the banner is gone, and at 12 visits it is shown.
        assertEquals(View.GONE, a.findViewById(R.id.bannerAds).getVisibility());
        putPref("noOfVisit", 11);
        a = start();
        assertEquals(View.VISIBLE, a.findViewById(R.id.bannerAds).getVisibility());
    }

    @Test
    public void nativeAdSlotFollowsTheThreshold() throws Exception {
        doc("One", 1);
        MainActivity a = start();
        click(sheet(a, 0), R.id.rl_delete);
        // The native ad slot in the delete confirmation follows the same visit threshold as the
        // banner.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.nativeAds).getVisibility());
        putPref("noOfVisit", 11);
        a = start();
        click(sheet(a, 0), R.id.rl_delete);
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.nativeAds).getVisibility());
    }

    @Test
    public void themePickerStoresTheStyleAndRestarts() throws Exception {
        doc("One", 1);
        MainActivity home = start();
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.change_theme));
        // The theme item starts the Theme screen for a result.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Theme.class.getName(), pick.getComponent().getClassName());

        Theme theme = Robolectric.buildActivity(Theme.class, pick).setup().get();
        // The picker lists 22 themes.
        assertEquals(22, ((RecyclerView) theme.findViewById(R.id.list)).getAdapter().getItemCount());
        row(theme, 3).performClick();
        // Row 3 stores the resource id of Theme3 as text together with its position. The picker
        // then starts itself again and finishes, so the new style takes effect.
        assertEquals(String.valueOf(R.style.Theme3), pref("theme"));
        assertEquals("3", pref("theme_position"));
        assertEquals(Theme.class.getName(), next(theme).getComponent().getClassName());
        assertTrue(theme.isFinishing());

        MainActivity themed = start();
        // A MainActivity started after the choice resolves colorPrimary from the stored style.
        assertEquals(0xFF0000FF, themed.getTheme().obtainStyledAttributes(
                new int[]{androidx.appcompat.R.attr.colorPrimary}).getColor(0, 0));
    }

    @Test
    public void drawerHeaderOpensAboutWithTheVersion() throws Exception {
        doc("One", 1);
        MainActivity a = start();
        View header = ((NavigationView) a.findViewById(R.id.nav_view)).getHeaderView(0);
        // The drawer header shows the version string, and tapping it opens AboutUs, which repeats
        // it with a "Version " prefix.
        assertEquals("4.0.5", ((TextView) header.findViewById(R.id.version_value)).getText().toString());
        header.performClick();
        Intent about = next(a);
        assertEquals(AboutUs.class.getName(), about.getComponent().getClassName());
        AboutUs screen = Robolectric.buildActivity(AboutUs.class, about).setup().get();
        assertTrue(texts(screen.getWindow().getDecorView()).contains("Version 4.0.5"));
    }

    /**
     * Collects the text of every TextView and subclass in depth-first order, so buttons are
     * included.
     */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    // ---- rules ----

    @Test
    public void splashOnANewDayWaitsFiveSecondsAndOpensTheIntroUntilSeen() {
        // With no stored day the splash treats this launch as a new day. It waits 5000 ms and
        // stores today's day under lastopened.
        Introduction splash = Robolectric.buildActivity(Introduction.class).setup().get();
        assertEquals(5000, splash.closeDelayMs);
        assertEquals(today(), pref("lastopened"));
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
        // At 1200 ms nothing has started yet. After 5200 ms in all, the intro opens because it was
        // never marked seen.
        assertEquals(null, next(splash));
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        assertEquals(com.renbera.AppIntro.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void sortOrdersByDateAndByNameIgnoringCase() throws Exception {
        // Creation order is banana, Apple, cherry, so the default newest-first list is cherry,
        // Apple, banana.
        doc("banana", 1);
        doc("Apple", 1);
        doc("cherry", 1);
        MainActivity a = start();
        assertEquals(List.of("cherry", "Apple", "banana"), shown(a));
        putPref("sortBy", "Ascending date");
        a.reloadDocuments();
        idle();
        assertEquals(List.of("banana", "Apple", "cherry"), shown(a));
        // Descending name also ignores case, so banana sorts before Apple.
        putPref("sortBy", "Descending name");
        a.reloadDocuments();
        idle();
        assertEquals(List.of("cherry", "banana", "Apple"), shown(a));
    }

    @Test
    public void selectionTogglesWholeEntries() throws Exception {
        // Twelve documents without pages give two-digit positions.
        for (int i = 0; i < 12; i++) doc("D" + i, 0);
        MainActivity a = start();
        a.toggleSelection(1);
        a.toggleSelection(11);
        // selectedPositions is a comma-joined string of adapter positions.
        assertEquals("1,11", a.selectedPositions);
        assertEquals("2/12", ((TextView) a.findViewById(R.id.tvSelectCount)).getText().toString());
        // Removing 1 drops only the whole entry "1" and leaves "11" untouched. Removing the last
        // entry leaves selection mode.
        a.toggleSelection(1);
        assertEquals("11", a.selectedPositions);
        a.toggleSelection(11);
        assertEquals(View.VISIBLE, a.findViewById(R.id.toolbarInitial).getVisibility());
    }

    @Test
    public void selectionAndReloadsFollowTheShownListWhileSearching() throws Exception {
        doc("Invoice", 1);
        doc("Receipt", 1);
        doc("Notes", 1);
        MainActivity a = start();
        EditText search = a.findViewById(R.id.et_search);
        // With "rec" in the search box only Receipt is shown, so position 0 refers to Receipt, not
        // Notes, the newest in the full list.
        search.setText("rec");
        row(a, 0).performLongClick();
        a.findViewById(R.id.imageViewDeleteButton).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.tv_delete);
        // Only Receipt is deleted, which shows that selection maps through the filtered list.
        assertEquals(List.of("Notes", "Invoice"), namesInStore());

        // After clearing the search, row 0 is Notes again, so the adapter was rebuilt from the
        // store after the filtered delete.
        search.setText("");
        click(sheet(a, 0), R.id.rl_delete);
        click(ShadowDialog.getLatestDialog(), R.id.tv_delete);
        assertEquals(List.of("Invoice"), shown(a));
    }

    private List<String> namesInStore() {
        List<String> names = new ArrayList<>();
        // Inserting at index 0 reverses the order getAllGroups returns.
        for (DocumentItem d : store.getAllGroups()) names.add(0, d.name);
        return names;
    }

    @Test
    public void deniedPermissionShowsAToastAndImportsNothing() throws Exception {
        new File(StoragePaths.getScannedFolder(), "Trip").mkdirs();
        MainActivity a = start();
        Intent ask = waitForIntent(a);
        TedPermissionActivity ted = Robolectric.buildActivity(TedPermissionActivity.class, ask).setup().get();
        // Every requested permission is answered as denied, using the request code the activity
        // actually sent.
        String[] asked = shadowOf(ted).getLastRequestedPermission().requestedPermissions;
        int[] denied = new int[asked.length];
        java.util.Arrays.fill(denied, android.content.pm.PackageManager.PERMISSION_DENIED);
        ted.onRequestPermissionsResult(shadowOf(ted).getLastRequestedPermission().requestCode, asked, denied);
        assertEquals("Permission Denied!!\n Please alow Camera and Storage Permission", ShadowToast.getTextOfLatestToast());
        idle();
        // A denial hides the progress bar, imports nothing and leaves foldersScanned false, so the
        // home screen can ask again later.
        assertEquals(View.GONE, a.findViewById(R.id.progressBar).getVisibility());
        assertEquals(0, store.getAllGroups().size());
        assertFalse(a.foldersScanned);
    }

    @Test
    public void sheetMailTakesAnAddressWithSubdomainsAndCapitals() throws Exception {
        doc("Trip", 1);
        MainActivity a = start();
        click(sheet(a, 0), R.id.rl_send_to_mail);
        Dialog mail = ShadowDialog.getLatestDialog();
        ((EditText) mail.findViewById(R.id.et_emailId)).setText("Ann@Mail.Example.com");
        click(mail, R.id.tv_done);
        assertEquals("Ann@Mail.Example.com", PdfExporter.emailAddress);
    }

    @Test
    public void folderAndMoveDialogsStayOpenWithoutInput() throws Exception {
        doc("Trip", 1);
        MainActivity a = start();
        a.onMenuItemClick(new RoboMenuItem(R.id.createNewFolder));
        Dialog create = ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.et_folder_name)).setText("  ");
        click(create, R.id.tv_create);
        assertEquals("Folder name is required", ShadowToast.getTextOfLatestToast());
        assertTrue(create.isShowing());

        click(sheet(a, 0), R.id.rl_move_folder);
        Dialog move = ShadowDialog.getLatestDialog();
        // Moving with no target checked also toasts and keeps the dialog open, and Trip keeps its
        // page.
        click(move, R.id.tv_move);
        assertEquals("Please select at least one folder", ShadowToast.getTextOfLatestToast());
        assertTrue(move.isShowing());
        assertEquals(1, store.getPages("Trip").size());
    }

    @Test
    public void newFolderFromTheMoveDialogTakesThePages() throws Exception {
        doc("Trip", 2);
        MainActivity a = start();
        click(sheet(a, 0), R.id.rl_move_folder);
        // A folder created from the move dialog becomes the target and receives both pages. The
        // source is removed and the stored count reads "2".
        click(ShadowDialog.getLatestDialog(), R.id.ll_new_folder_add);
        Dialog create = ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.et_folder_name)).setText("Archive");
        click(create, R.id.tv_create);
        assertEquals(2, store.getPages("Archive").size());
        assertFalse(store.folderExists("Trip"));
        assertEquals("2", store.getAllGroups().get(0).pages);
    }

    @Test
    public void renameRefusesLeadingDigitsAndTakenNames() throws Exception {
        doc("Trip", 1);
        doc("Home", 1);
        MainActivity a = start();
        // Home is newer, so row 0 renames Home.
        click(sheet(a, 0), R.id.rl_rename);
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.et_group_name);
        // A name starting with a digit is refused, and so is the name of another document. Home
        // survives and the dialog stays open.
        name.setText("2024 trip");
        click(rename, R.id.tv_done);
        assertEquals("Please Enter Valid Document Name!", ShadowToast.getTextOfLatestToast());
        name.setText("Trip");
        click(rename, R.id.tv_done);
        assertEquals("Document Name Already Exist", ShadowToast.getTextOfLatestToast());
        assertTrue(store.folderExists("Home"));
        assertTrue(rename.isShowing());
    }

    @Test
    public void manyVisitsAskForAReviewBeforeTheExitSheet() throws Exception {
        doc("One", 1);
        // Five stored visits become six on start. Back then shows a bottom sheet and does not
        // finish the activity.
        putPref("noOfVisit", 5);
        MainActivity a = start();
        a.onBackPressed();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        assertFalse(a.isFinishing());
    }

    @Test
    public void defaultThemeRowStoresZeroAndHomeStillStarts() throws Exception {
        // Row 0 of the picker stores theme "0", and MainActivity must still start with that value.
        row(Robolectric.buildActivity(Theme.class).setup().get(), 0).performClick();
        assertEquals("0", pref("theme"));
        assertNotNull(start().findViewById(R.id.toolbar));
    }

    @Test
    public void intentActionsOpenTheirFlows() throws Exception {
        doc("Trip", 1);
        // The MOVE flow reads the static pendingAction. It shows the move title and the move/copy
        // toolbar.
        EffectConstants.pendingAction = "android.intent.action.MOVE";
        MainActivity move = start(Robolectric.buildActivity(MainActivity.class,
                new Intent("android.intent.action.MOVE")));
        assertEquals(app.getString(R.string.moveTo), ((TextView) move.findViewById(R.id.textView)).getText().toString());
        assertEquals(View.VISIBLE, move.findViewById(R.id.toolbarMoveCopy).getVisibility());
        // Message 0 on the static handler finishes the move screen. pendingAction is then cleared
        // so the later starts in this test take the normal path.
        MainActivity.mainHandler.sendEmptyMessage(0);
        idle();
        assertTrue(move.isFinishing());
        EffectConstants.pendingAction = "";

        MainActivity open = start(Robolectric.buildActivity(MainActivity.class,
                new Intent("android.intent.action.ScannedImages").putExtra("FolderName", "Trip")));
        assertEquals("Trip", next(open).getStringExtra("FolderName"));
        MainActivity gallery = start(Robolectric.buildActivity(MainActivity.class,
                new Intent("android.intent.action.GALLERY")));
        // The GALLERY action starts GalleryView for a result with ACTION_GET_CONTENT.
        Intent pick = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(GalleryView.class.getName(), pick.getComponent().getClassName());
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
    }
}
