package app.ui.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.ui.model.DocumentItem;

/**
 * Table alldocs holds one row per document; each document has its own page table named by
 * tableName(name) with the columns (id, imgname, imgnote, imgpath).
 */
public class FolderStore extends SQLiteOpenHelper {

    public FolderStore(Context context) {
        super(context, "documents.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE alldocs (id INTEGER PRIMARY KEY, name TEXT, date TEXT, tag TEXT, firstimage TEXT, pages TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Quoted SQL identifier of a document's page table; names may hold spaces, '-' and '.'. */
    public static String tableName(String folder) {
        return "\"" + folder.replace("\"", "\"\"") + "\"";
    }

    /** Document key to document name (they are the same). */
    public static String normalizeKey(String key) {
        return key;
    }

    public boolean folderExists(String folder) {
        Cursor c = getReadableDatabase().rawQuery("SELECT id FROM alldocs WHERE name = ?", new String[]{folder});
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /** Creates the page table and the alldocs row when they are missing. */
    public void ensureFolder(String folder) {
        createGroupTable(folder);
        if (!folderExists(folder)) {
            ContentValues cv = new ContentValues();
            cv.put("name", folder);
            cv.put("date", new SimpleDateFormat("yyyy-MM-dd  hh:mm a").format(new Date()));
            cv.put("tag", "All Docs");
            cv.put("firstimage", "");
            cv.put("pages", "0");
            getWritableDatabase().insert("alldocs", null, cv);
        }
    }

    public void createGroupTable(String folder) {
        getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + tableName(folder)
                + " (id INTEGER PRIMARY KEY, imgname TEXT, imgnote TEXT, imgpath TEXT)");
    }

    public void addImage(String folder, File file) {
        insertImage(folder, file.getPath(), file.getName(), "Insert text here...");
        updateGroup(folder);
    }

    /** Adds a page row; returns its row id, -1 on failure. */
    public long insertImage(String folder, String path, String name, String note) {
        ContentValues cv = new ContentValues();
        cv.put("imgname", name);
        cv.put("imgnote", note);
        cv.put("imgpath", path);
        return getWritableDatabase().insert(tableName(folder), null, cv);
    }

    /** Sets the document's cover to its last page and its page count. */
    public void updateGroup(String folder) {
        ArrayList<DocumentItem> pages = getPages(folder);
        ContentValues cv = new ContentValues();
        cv.put("firstimage", pages.isEmpty() ? "" : pages.get(pages.size() - 1).filePath);
        cv.put("pages", String.valueOf(pages.size()));
        getWritableDatabase().update("alldocs", cv, "name = ?", new String[]{folder});
    }

    public void setCoverPath(String folder, String path) {
        ContentValues cv = new ContentValues();
        cv.put("firstimage", path);
        getWritableDatabase().update("alldocs", cv, "name = ?", new String[]{folder});
    }

    public void deletePage(String folder, int id) {
        getWritableDatabase().delete(tableName(folder), "id = ?", new String[]{String.valueOf(id)});
    }

    /** Drops the page table and the alldocs row; files stay on disk. */
    public void deleteFolder(String folder) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + tableName(folder));
        db.delete("alldocs", "name = ?", new String[]{folder});
    }

    /** Page rows in ROWID order; empty for an unknown folder. */
    public ArrayList<DocumentItem> getPages(String folder) {
        ArrayList<DocumentItem> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT id, imgname, imgnote, imgpath FROM "
                + tableName(folder) + " ORDER BY id", null)) {
            while (c.moveToNext()) {
                DocumentItem d = new DocumentItem();
                d.pageId = c.getInt(0);
                d.imageName = c.getString(1);
                d.text = c.getString(2);
                d.filePath = c.getString(3);
                list.add(d);
            }
        } catch (SQLiteException e) {
            // no page table under this name
        }
        return list;
    }

    public ArrayList<DocumentItem> getAllGroups() {
        return queryGroups("SELECT * FROM alldocs ORDER BY id", null);
    }

    public ArrayList<DocumentItem> getGroupsByTag(String tag) {
        return queryGroups("SELECT * FROM alldocs WHERE tag = ? ORDER BY id", new String[]{tag});
    }

    private ArrayList<DocumentItem> queryGroups(String sql, String[] args) {
        ArrayList<DocumentItem> list = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery(sql, args);
        while (c.moveToNext()) {
            DocumentItem d = new DocumentItem();
            d.id = c.getInt(0);
            d.name = c.getString(1);
            d.date = c.getString(2);
            d.tag = c.getString(3);
            d.firstImage = c.getString(4);
            d.pages = c.getString(5);
            list.add(d);
        }
        c.close();
        return list;
    }
}
