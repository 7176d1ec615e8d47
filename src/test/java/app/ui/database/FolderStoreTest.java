/*
 * Runs FolderStore and the ScanUtils helpers under Robolectric against real files and the store's
 * database. setUp builds an Activity, initialises the preferences, creates the documents folder
 * and opens a fresh store, in that order, because the helpers write through those paths. image
 * writes a small cache file and returns its file Uri, importTwo imports two such files into a
 * document, and names pulls names or page names out of result lists. The tests cover page
 * numbering, tag listing, the rename dialog's rules, moving and deleting pages, generated names
 * and collecting Uris from intents.
 */
package app.ui.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.renbera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import app.export.StoragePaths;
import app.ui.ScanUtils;
import app.ui.model.DocumentItem;

/** FolderStore rules and the ScanUtils paths that write through it. */
@RunWith(RobolectricTestRunner.class)
public class FolderStoreTest {
    // folder names hold spaces, '-' and '.'
    private static final String DOC = "Doc 2024-01-01_01.05.09_PM";
    private Activity activity;
    private FolderStore store;

    @Before
    public void setUp() {
        // setup() drives the Activity through its lifecycle so it can host the rename dialog.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScanUtils.initPreferences(activity);
        StoragePaths.getDocumentsDir().mkdirs();
        store = new FolderStore(activity);
    }

    /**
     * The content is one letter per file, so a copied page can be told apart by reading its bytes.
     */
    private Uri image(String name, String content) throws Exception {
        File f = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(content.getBytes());
        }
        return Uri.fromFile(f);
    }

    /**
     * maxDoc is the highest page number already used; the two pages get maxDoc + 1 and maxDoc + 2.
     */
    private void importTwo(String doc, int maxDoc) throws Exception {
        ScanUtils.copyUrisToFolder(activity,
                new ArrayList<>(Arrays.asList(image("a.jpg", "A"), image("b.png", "B"))), doc, maxDoc);
    }

    private String[] names(ArrayList<DocumentItem> items, boolean pages) {
        String[] s = new String[items.size()];
        for (int i = 0; i < s.length; i++) s[i] = pages ? items.get(i).imageName : items.get(i).name;
        return s;
    }

    @Test
    public void importNumbersFilesAfterMaxDocAndAddsOneDocumentWithItsPages() throws Exception {
        // The first call yields 1.jpg and 2.png, and the second with 2 yields 3.jpg and 4.png,
        // each keeping its source extension.
        importTwo(DOC, 0);
        importTwo(DOC, 2);
        File dir = new File(StoragePaths.getScannedFolder(), DOC);
        // 4.png holding B shows that b.png was copied to the fourth number.
        assertEquals("B", new String(Files.readAllBytes(new File(dir, "4.png").toPath())));
        assertArrayEquals(new String[]{"1.jpg", "2.png", "3.jpg", "4.png"}, names(store.getPages(DOC), true));
        ArrayList<DocumentItem> docs = store.getAllGroups();
        assertEquals(1, docs.size());
        assertEquals("All Docs", docs.get(0).tag);
        // Both imports add to one document row, whose count reaches 4 and whose cover is the last
        // page.
        assertEquals("4", docs.get(0).pages);
        assertEquals(new File(dir, "4.png").getPath(), docs.get(0).firstImage);
        assertTrue(store.folderExists(DOC));
        // An unknown document yields an empty list rather than an error.
        assertTrue(store.getPages("no such document").isEmpty());
    }

    @Test
    public void listsDocumentsByTagInInsertionOrder() {
        for (String[] doc : new String[][]{{"Card 1", "ID Card"}, {"Notes", "All Docs"}, {"Card 2", "ID Card"}}) {
            // as the create-folder dialog of the main screen writes them
            store.createGroupTable(doc[0]);
            ContentValues cv = new ContentValues();
            cv.put("name", doc[0]);
            cv.put("date", "2024-01-01  01:05 PM");
            cv.put("tag", doc[1]);
            cv.put("firstimage", "");
            cv.put("pages", "0");
            // Rows go straight into the alldocs table, so this test checks only how documents are
            // listed.
            store.getWritableDatabase().insert("alldocs", null, cv);
        }
        assertArrayEquals(new String[]{"Card 1", "Card 2"}, names(store.getGroupsByTag("ID Card"), false));
        // Filtering by tag keeps insertion order, and the full list ignores tags.
        assertArrayEquals(new String[]{"Card 1", "Notes", "Card 2"}, names(store.getAllGroups(), false));
    }

    @Test
    public void renameDialogRejectsBadNamesAndRenamesFolderTablePathsAndCover() throws Exception {
        // Importing with 4 numbers the pages 5.jpg and 6.png.
        importTwo(DOC, 4);
        store.ensureFolder("Other");
        ScanUtils.showRenameDialog(activity, DOC);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.et_group_name);
        // The dialog opens with the current name filled in.
        assertEquals(DOC, input.getText().toString());

        // Blank input and a name with a leading digit give one message, and a name already used
        // gives another.
        String[][] rejected = {{"  ", "Please Enter Valid Document Name!"},
                {"1st doc", "Please Enter Valid Document Name!"}, {"Other", "Document Name Already Exist"}};
        for (String[] r : rejected) {
            input.setText(r[0]);
            dialog.findViewById(R.id.tv_done).performClick();
            assertEquals(r[1], String.valueOf(input.getError()));
            // Each rejected name leaves the document where it was.
            assertTrue(store.folderExists(DOC));
        }

        // The surrounding spaces are trimmed, and the dots and the space inside the name are kept.
        input.setText(" Renamed v1.2 ");
        dialog.findViewById(R.id.tv_done).performClick();
        assertFalse(dialog.isShowing());
        File dir = new File(StoragePaths.getScannedFolder(), "Renamed v1.2");
        assertTrue(new File(dir, "5.jpg").exists());
        assertFalse(store.folderExists(DOC));
        // The page rows move with the folder, so nothing is left under the old name.
        assertTrue(store.getPages(DOC).isEmpty());
        ArrayList<DocumentItem> pages = store.getPages("Renamed v1.2");
        assertEquals(new File(dir, "5.jpg").getPath(), pages.get(0).filePath);
        assertEquals(new File(dir, "6.png").getPath(), pages.get(1).filePath);
        // The cover path is rewritten to the new folder.
        assertEquals(new File(dir, "6.png").getPath(), store.getGroupsByTag("All Docs").get(0).firstImage);
    }

    @Test
    public void movesPagesToAnEmptyDocumentAndDeletesPagesAndDocuments() throws Exception {
        importTwo(DOC, 4);
        store.ensureFolder("Target");
        // the move of the main screen: copy every page row, refresh the target, drop the source
        for (DocumentItem d : store.getPages(FolderStore.normalizeKey(DOC))) {
            // Each insert must report a positive result.
            assertTrue(store.insertImage("Target", d.filePath, d.imageName, "Insert text here...") > 0);
        }
        store.updateGroup("Target");
        store.deleteFolder(DOC);
        assertArrayEquals(new String[]{"Target"}, names(store.getAllGroups(), false));
        ArrayList<DocumentItem> pages = store.getPages("Target");
        // updateGroup recounts to 2 and makes the last page, 6.png, the cover.
        assertEquals("2", store.getAllGroups().get(0).pages);
        assertEquals(pages.get(1).filePath, store.getAllGroups().get(0).firstImage);
        assertEquals("Insert text here...", pages.get(0).text);

        store.deletePage("Target", pages.get(0).pageId);
        // Deleting by pageId removes only that row, so 5.jpg goes and 6.png stays.
        assertArrayEquals(new String[]{"6.png"}, names(store.getPages("Target"), true));
        store.deleteFolder("Target");
        // deleteFolder removes both the document row and its pages.
        assertTrue(store.getAllGroups().isEmpty());
        assertTrue(store.getPages("Target").isEmpty());
    }

    @Test
    public void generatedDocumentNamesCarryTheDate() {
        // Setting 1 gives date, time with dots and AM or PM after the base name; the hour must
        // fall between 00 and 11.
        assertTrue(ScanUtils.generateDocumentName(1).matches(".+ \\d{4}-\\d\\d-\\d\\d_(0\\d|1[01])\\.\\d\\d\\.\\d\\d_(AM|PM)"));
        // Setting 2 gives eight digits, an underscore and six digits.
        assertTrue(ScanUtils.generateDocumentName(2).matches(".+ \\d{8}_\\d{6}"));
        // For setting 7 only the leading date and the trailing AM or PM are checked.
        assertTrue(ScanUtils.generateDocumentName(7).matches(".+ \\d{4}-\\d\\d-\\d\\d_.*_(AM|PM)"));
    }

    @Test
    public void collectsUrisOfCameraPickerAndShareResults() {
        ScanUtils.cameraImageUri = Uri.parse("content://com.renbera.provider.file/x/1.jpg");
        // A null intent, as a camera result can be, yields just the stored camera Uri.
        assertEquals(Arrays.asList(ScanUtils.cameraImageUri), ScanUtils.getUrisFromIntent(null));

        Uri a = Uri.parse("content://p/a"), b = Uri.parse("content://p/b"), c = Uri.parse("content://p/c");
        Intent picked = new Intent().setData(a);
        ClipData clip = ClipData.newRawUri("", b);
        clip.addItem(new ClipData.Item(c));
        picked.setClipData(clip);
        picked.putExtra(Intent.EXTRA_STREAM, a);
        // The data Uri comes first, then the clip items in order, then the stream extra, and
        // duplicates are kept.
        assertEquals(Arrays.asList(a, b, c, a), ScanUtils.getUrisFromIntent(picked));

        Intent shared = new Intent().putExtra(Intent.EXTRA_STREAM, new ArrayList<>(Arrays.asList(b, c)));
        // A shared list in EXTRA_STREAM is returned in its own order.
        assertEquals(Arrays.asList(b, c), ScanUtils.getUrisFromIntent(shared));
        // An intent with no data, clip or stream gives an empty list.
        assertTrue(ScanUtils.getUrisFromIntent(new Intent()).isEmpty());
    }
}
