/*
 * Robolectric tests of GalleryView, the in-app photo picker, and of ImagePicker.loadFolders. setUp
 * registers the nested Media provider under the "media" authority, and the provider serves its
 * static rows list as the MediaStore image query. photos() writes real JPEG files under Pictures
 * and appends one {path, bucket} row for each, in the order given, which is the order the tests
 * expect in the grids. gallery() starts the activity, so photos() has to run before it. Selections
 * are read back from the FileSelectionList preference, which outlives one activity instance.
 */
package com.renbera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.imagepicker.ImagePicker;

/** Jobs of the in-app gallery, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryJobsTest {

    /**
     * Robolectric's application for the current test, used as the context for FileProvider URIs,
     * intents and broadcast checks.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The device's MediaStore images: one row {path, bucket} per photo. */
    public static class Media extends ContentProvider {
        /**
         * Static, so the provider instance Robolectric creates and the test share one list. setUp
         * clears it, and each query copies it in insertion order.
         */
        static final List<String[]> rows = new ArrayList<>();
        /**
         * The cursor returned by the latest query, kept so a test can check that the caller closed
         * it.
         */
        static Cursor last;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The columns are whatever projection the caller asks for. MatrixCursor.addRow throws
            // when a row's length differs from the column count, so a caller must project exactly
            // two columns, path first and bucket second. Selection, arguments and sort order are
            // ignored, and rows come back in the order they were added.
            MatrixCursor c = new MatrixCursor(projection);
            for (String[] row : rows) c.addRow(row);
            return last = c;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is reported, and insert, delete and update below change nothing; only
            // query feeds the tests.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // Points external storage at the parent of public Pictures. Photo files then lie under the
        // storage root that FileProvider's external paths resolve against, so uri() can build
        // their content URIs.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        // FileProvider keeps a static per-authority cache of path strategies. An empty map makes
        // the next getUriForFile rebuild the strategy from this test's storage root instead of
        // reusing one built in an earlier test.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // rows is static; without this, photos from an earlier test would show up again.
        Media.rows.clear();
        // MediaStore's authority is "media", so queries on MediaStore image URIs reach this
        // provider.
        Robolectric.setupContentProvider(Media.class, "media");
    }

    /** Photos under Pictures/<bucket>/<name>, given as "bucket/name". */
    List<File> photos(String... names) throws Exception {
        // Each name is "bucket/name". Its directory is created, a JPEG is written through
        // PagesJobsTest.jpeg, and the row's bucket is that directory's name; for example
        // "Trip/a.jpg" gives {…/Pictures/Trip/a.jpg, "Trip"}.
        List<File> files = new ArrayList<>();
        for (String name : names) {
            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
            f.getParentFile().mkdirs();
            PagesJobsTest.jpeg(f, 0xFF336699);
            Media.rows.add(new String[]{f.getPath(), f.getParentFile().getName()});
            files.add(f);
        }
        return files;
    }

    GalleryView gallery(boolean getContent) throws Exception {
        // Every test sets calledFrom to "thisApp". ACTION_GET_CONTENT switches the gallery to
        // picking mode; without it, the gallery browses, and a tap opens ImageViewer.
        Intent i = new Intent(app, GalleryView.class).putExtra("calledFrom", "thisApp");
        if (getContent) i.setAction(Intent.ACTION_GET_CONTENT);
        // setup() drives create, start and resume, so any photos have to exist before this call.
        GalleryView g = Robolectric.buildActivity(GalleryView.class, i).setup().get();
        // onResume posts the reload of the selection strip.
        PagesJobsTest.idle();
        return g;
    }

    static View cell(GalleryView g, int position) {
        GridView files = g.findViewById(R.id.gv_file);
        // A null convertView builds a fresh cell from the adapter's current data, with no need for
        // the grid to lay itself out first.
        return files.getAdapter().getView(position, null, files);
    }

    static void pick(GalleryView g, int position) {
        // A click on the cell's checkbox picks or unpicks the photo. Idling lets the work the
        // click posts finish before the selection is read.
        cell(g, position).findViewById(R.id.checkBox).performClick();
        PagesJobsTest.idle();
    }

    String uri(File f) {
        // The content URI the gallery is expected to hand out for a photo, under the app's
        // FileProvider authority.
        return FileProvider.getUriForFile(app, "com.renbera.provider.file", f).toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    // ---- jobs ----

    @Test
    public void pickerShowsTheFoldersAndThePhotosOfTheTappedFolder() throws Exception {
        photos("Trip/a.jpg", "Trip/b.jpg", "Work/c.jpg");
        GalleryView g = gallery(true);
        GridView folders = g.findViewById(R.id.gv_folder);
        GridView files = g.findViewById(R.id.gv_file);
        // Two buckets give three folder entries: Trip sits at index 1 with its count "2", and the
        // file grid starts with all three photos.
        assertEquals(3, folders.getAdapter().getCount());
        View trip = folders.getAdapter().getView(1, null, folders);
        assertEquals("Trip", text(trip, R.id.tv_folder));
        assertEquals("2", text(trip, R.id.tv_folder2));
        assertEquals(3, files.getAdapter().getCount());
        // Tapping position 2, the Work entry, narrows the file grid to its single photo.
        folders.performItemClick(null, 2, 2);
        assertEquals(1, ((GridView) g.findViewById(R.id.gv_file)).getAdapter().getCount());
        // The first broadcast sent is a media scanner scan request.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void pickPhotosIntoTheStripAndClearThem() throws Exception {
        List<File> f = photos("Trip/a.jpg", "Trip/b.jpg", "Work/c.jpg");
        GalleryView g = gallery(true);
        pick(g, 0);
        pick(g, 2);
        // The selection is stored as the picked URIs joined by commas in pick order. Picking cells
        // 0 and 2 stores a.jpg's URI, then c.jpg's.
        assertEquals(uri(f.get(0)) + "," + uri(f.get(2)), PagesJobsTest.pref("FileSelectionList"));
        assertEquals("2", text(g.getWindow().getDecorView(), R.id.selectedFileCount));
        assertEquals(View.VISIBLE, g.findViewById(R.id.cardViewSelectedFile).getVisibility());
        assertEquals(2, g.selectedFileAdapter.getItemCount());
        // With photos picked, checkBoxAll clears them: the preference becomes empty and the strip
        // is hidden.
        g.findViewById(R.id.checkBoxAll).performClick();
        PagesJobsTest.idle();
        assertEquals("", PagesJobsTest.pref("FileSelectionList"));
        assertEquals(View.GONE, g.findViewById(R.id.cardViewSelectedFile).getVisibility());
    }

    @Test
    public void previewAPhotoAndProceedToCropIt() throws Exception {
        List<File> f = photos("Trip/a.jpg", "Work/c.jpg");
        GalleryView g = gallery(true);
        // In picking mode, a tap on the thumbnail opens a preview dialog whose name text starts
        // with the file name. Proceed sends that photo to CropAndFilterActivity as EXTRA_STREAM.
        cell(g, 1).findViewById(R.id.iv_image).performClick();
        AlertDialog preview = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(text(preview.getWindow().getDecorView(), R.id.textViewImageName).startsWith("c.jpg"));
        preview.findViewById(R.id.buttonProceed).performClick();
        Intent crop = shadowOf(g).getNextStartedActivity();
        assertEquals(CropAndFilterActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(uri(f.get(1)), crop.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        // Without ACTION_GET_CONTENT, the same tap opens ImageViewer directly, with the photo's
        // URI as data.
        GalleryView browse = gallery(false);
        cell(browse, 0).findViewById(R.id.iv_image).performClick();
        Intent view = shadowOf(browse).getNextStartedActivity();
        assertEquals(ImageViewer.class.getName(), view.getComponent().getClassName());
        assertEquals(uri(f.get(0)), view.getData().toString());
    }

    @Test
    public void returnSeveralPhotosOrCropASingleOne() throws Exception {
        List<File> f = photos("Trip/a.jpg", "Trip/b.jpg");
        GalleryView g = gallery(true);
        pick(g, 0);
        pick(g, 1);
        // With two photos picked, the button returns them as ClipData in pick order with read
        // permission granted, then finishes.
        g.findViewById(R.id.floatingActionButtonGallery).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(g).getResultCode());
        Intent result = shadowOf(g).getResultIntent();
        assertEquals(2, result.getClipData().getItemCount());
        assertEquals(uri(f.get(1)), result.getClipData().getItemAt(1).getUri().toString());
        assertTrue((result.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(g.isFinishing());

        // Clears the stored selection, so the next gallery starts with nothing picked.
        g.findViewById(R.id.checkBoxAll).performClick();
        GalleryView one = gallery(true);
        // With nothing picked, the button neither starts an activity nor finishes.
        one.findViewById(R.id.floatingActionButtonGallery).performClick();
        assertEquals(null, shadowOf(one).getNextStartedActivity());
        assertFalse(one.isFinishing());
        // A single pick goes to CropAndFilterActivity instead. The crop's result intent is passed
        // back as this activity's result, and the gallery finishes.
        pick(one, 0);
        one.findViewById(R.id.floatingActionButtonGallery).performClick();
        Intent crop = shadowOf(one).getNextStartedActivity();
        assertEquals(CropAndFilterActivity.class.getName(), crop.getComponent().getClassName());
        Intent cropped = new Intent().putExtra(Intent.EXTRA_STREAM, Uri.parse(uri(f.get(0))));
        shadowOf(one).receiveResult(crop, Activity.RESULT_OK, cropped);
        assertEquals(cropped, shadowOf(one).getResultIntent());
        assertTrue(one.isFinishing());
    }

    @Test
    public void shareTheSelectedPhotos() throws Exception {
        List<File> f = photos("Trip/a.jpg", "Trip/b.jpg");
        GalleryView g = gallery(true);
        pick(g, 1);
        g.findViewById(R.id.buttonShareFile).performClick();
        // The started activity is a chooser. The real send intent is its EXTRA_INTENT, carrying
        // the picked URIs as an EXTRA_STREAM list.
        Intent send = shadowOf(g).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> stream = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(List.of(Uri.parse(uri(f.get(1)))), stream);
    }

    @Test
    public void sortByNameThenFlipTheOrder() throws Exception {
        photos("Trip/a.jpg", "Work/c.jpg");
        GalleryView g = gallery(true);
        g.findViewById(R.id.buttonSortBy).performClick();
        Dialog sort = ShadowDialog.getLatestDialog();
        // A first click on the name option stores the type "name" and relabels the sort button.
        sort.findViewById(R.id.radioButtonName).performClick();
        assertEquals("name", PagesJobsTest.pref("sortByType"));
        assertEquals(app.getString(R.string.name), text(g.getWindow().getDecorView(), R.id.buttonSortBy));
        // Clicking the option already chosen sets the order, stored with its leading space as "
        // ASC". The folder grid still has its three entries after the re-sort.
        sort.findViewById(R.id.radioButtonName).performClick();
        assertEquals(" ASC", PagesJobsTest.pref("sortByOrder"));
        assertEquals(3, ((GridView) g.findViewById(R.id.gv_folder)).getAdapter().getCount());
    }

    @Test
    public void systemPickerResultIsPassedBack() throws Exception {
        photos("Trip/a.jpg", "Work/c.jpg");
        GalleryView g = gallery(true);
        // The menu item asks the system picker for images with multiple selection allowed.
        // Whatever comes back becomes this activity's result unchanged, and the gallery finishes.
        shadowOf(g).clickMenuItem(R.id.open_system_gallery);
        Intent picker = shadowOf(g).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        assertTrue(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Intent picked = new Intent().setData(Uri.parse("content://elsewhere/1"));
        shadowOf(g).receiveResult(picker, Activity.RESULT_OK, picked);
        assertEquals(picked, shadowOf(g).getResultIntent());
        assertTrue(g.isFinishing());
    }

    @Test
    public void backOffersTheShortcutFirst() throws Exception {
        photos("Trip/a.jpg", "Work/c.jpg");
        GalleryView g = gallery(true);
        // The first back press does not finish; it offers a shortcut instead. Accepting stores
        // Gallery_SHORTCUT_ADDED as "true", and the next back press finishes.
        g.onBackPressed();
        assertFalse(g.isFinishing());
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PagesJobsTest.idle();
        assertEquals("true", PagesJobsTest.pref("Gallery_SHORTCUT_ADDED"));
        g.onBackPressed();
        assertTrue(g.isFinishing());
    }

    // ---- rules ----

    @Test
    public void aPhotoWithoutBucketKeepsTheScanAndNoPhotosOpenTheSystemPicker() throws Exception {
        File root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "x.jpg");
        PagesJobsTest.jpeg(root, 0xFF000000);
        // A photo placed directly in Pictures gets a row with a null bucket.
        Media.rows.add(new String[]{root.getPath(), null});
        photos("Trip/a.jpg");
        // loadFolders still yields three entries for one named bucket plus the bucketless photo,
        // and it has to close the cursor it queried.
        assertEquals(3, ImagePicker.loadFolders(Robolectric.buildActivity(Activity.class).setup().get()).size());
        assertTrue(Media.last.isClosed());

        // With no photos at all, the gallery falls back to the system picker as it starts.
        Media.rows.clear();
        GalleryView g = gallery(true);
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(g).getNextStartedActivity().getAction());
    }

    @Test
    public void thePreviewCheckboxPicksThePhotoAndTicksItInTheGrid() throws Exception {
        List<File> f = photos("Trip/a.jpg", "Work/c.jpg");
        GalleryView g = gallery(true);
        cell(g, 0).findViewById(R.id.iv_image).performClick();
        AlertDialog preview = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) preview.findViewById(R.id.checkBox)).setChecked(true);
        // Ticking the preview's checkbox picks the photo as a grid tap would, ticks the grid cell
        // too, and dismisses the preview.
        PagesJobsTest.idle();
        assertEquals(uri(f.get(0)), PagesJobsTest.pref("FileSelectionList"));
        assertTrue(((CheckBox) cell(g, 0).findViewById(R.id.checkBox)).isChecked());
        assertFalse(preview.isShowing());
    }

    @Test
    public void gridsKeepDrawingWhenTheirFolderListGrows() throws Exception {
        List<File> f = photos("Trip/a.jpg", "Work/c.jpg");
        GalleryView g = gallery(true);
        // Adds a second reference to folder 1, so the folder grid grows after its adapter was
        // built.
        g.folderList.add(g.folderList.get(1));
        // paths and selected are grown together, keeping one flag per path.
        g.folderList.get(0).paths.add(f.get(0).getPath());
        g.folderList.get(0).selected.add(false);
        for (GridView grid : new GridView[]{g.findViewById(R.id.gv_folder), g.findViewById(R.id.gv_file)}) {
            // Two notify, measure and layout passes at 800 x 800 px. Afterwards each adapter item
            // has to have a child view, so neither grid stays at its old count.
            for (int i = 0; i < 2; i++) {
                ((android.widget.BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
                grid.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                grid.layout(0, 0, 800, 800);
            }
            assertEquals(grid.getAdapter().getCount(), grid.getChildCount());
        }
    }
}
