/*
 * Scans the device's external images into folders grouped by bucket name, sorted by a stored
 * preference, and supplies small bitmap helpers. The helpers read a resource's pixel size without
 * decoding it, load a bitmap from assets, build a dim or brighten color filter, and join option
 * keys with spaces. loadFolders initialises the ScanUtils preferences itself before reading them.
 * It returns its result and also publishes it through the static folders field. The other helpers
 * read and write none of the static fields.
 */
package app.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import app.common.text.format.FormatUtils;
import app.ui.ImageFolder;
import app.ui.ScanUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import external.options.model.OptionGroup;
import external.options.model.OptionKey;

public final class ImagePicker {
    /**
     * Assigned by each loadFolders call to the same list it returns, so a later call replaces what
     * earlier callers were handed.
     */
    public static ArrayList<ImageFolder> folders;
    public static int columnCount, thumbnailSize;
    public static float density;
    public static Bitmap.CompressFormat compressFormat;
    public static boolean showImages;

    /**
     * Builds one ImageFolder per bucket name, plus an "All" folder at index 0 that lists every image.
     * The static folders field is replaced on each call.
     */
    public static ArrayList<ImageFolder> loadFolders(Activity context) {
        ScanUtils.initPreferences(context);
        folders = new ArrayList<>();
        folders.clear();
        ArrayList<String> images = new ArrayList<>();
        ArrayList<Boolean> flags = new ArrayList<>();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        String sort = ScanUtils.prefs.getString("sortByType", "date");
        // The default order string carries a leading space, as it follows the column name in the
        // sort clause.
        String order = ScanUtils.prefs.getString("sortByOrder", " DESC");
        // Values other than name and date fall through unchanged and are used directly as the sort
        // column.
        switch (sort) {
            case "name":
                sort = MediaStore.Images.Media.DISPLAY_NAME;
                break;
            case "date":
                sort = MediaStore.Images.Media.DATE_TAKEN;
        }
        Cursor cur = context.getContentResolver().query(uri, projection, null, null, FormatUtils.concat(sort, order));
        int dataCol = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        int bucketCol = cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        // Rows arrive already sorted, so each folder's paths keep the query order.
        while (cur.moveToNext()) {
            boolean contains = false;
            String path = cur.getString(dataCol);
            images.add(path);
            flags.add(false);
            int position = 0;
            // Linear search by title; Objects.equals lets images with a null bucket name share one
            // folder.
            for (int i = 0; i < folders.size(); i++) {
                if (java.util.Objects.equals(folders.get(i).title, cur.getString(bucketCol))) {
                    contains = true;
                    position = i;
                    break;
                }
            }
            // An existing folder gets fresh lists holding its old entries plus this image, rather
            // than being appended to in place.
            if (contains) {
                ArrayList<String> paths = new ArrayList<>();
                ArrayList<Boolean> selected = new ArrayList<>();
                paths.addAll(folders.get(position).paths);
                paths.add(path);
                selected.add(false);
                selected.addAll(folders.get(position).selected);
                folders.get(position).paths = paths;
                folders.get(position).selected = selected;
            } else {
                ArrayList<String> paths = new ArrayList<>();
                ArrayList<Boolean> selected = new ArrayList<>();
                paths.add(path);
                selected.add(false);
                ImageFolder folder = new ImageFolder();
                folder.title = cur.getString(bucketCol);
                folder.paths = paths;
                folder.selected = selected;
                folder.checkBoxVisibility = View.GONE;
                folders.add(folder);
            }
        }
        cur.close();
        // The All folder is built last from every path in query order, each unselected, and is
        // inserted at index 0 so the bucket folders shift one place. For example, three images in
        // buckets A, B, A give [All(3), A(2), B(1)].
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<Boolean> selected = new ArrayList<>();
        paths.addAll(images);
        selected.addAll(flags);
        ImageFolder folder = new ImageFolder();
        folder.title = "All";
        folder.paths = paths;
        folder.selected = selected;
        folder.checkBoxVisibility = View.GONE;
        folders.add(0, folder);
        return folders;
    }

    /**
     * Joins the keys with single spaces and no trailing space, because hasNext is read before each
     * append; an empty group gives an empty string.
     */
    public static String joinOptions(OptionGroup options) {
        StringBuilder builder = new StringBuilder();
        List<OptionKey> keys = Arrays.asList(options.keys());
        for (Iterator<OptionKey> iterator = keys.iterator(); iterator.hasNext(); ) {
            OptionKey k = iterator.next();
            final boolean hasNext = iterator.hasNext();
            builder.append(k.toString());
            if (hasNext) {
                builder.append(" ");
            }
        }
        return builder.toString();
    }

    /**
     * inJustDecodeBounds makes BitmapFactory fill only outWidth and outHeight without allocating
     * pixels; they come back as {width, height}.
     */
    public static float[] getImageSize(Resources resources, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        final float[] size = {options.outWidth, options.outHeight};
        return size;
    }

    /**
     * try-with-resources closes the stream on every path; an IOException is printed and becomes a
     * null result.
     */
    public static Bitmap loadAssetBitmap(Context context, String imageFile) {
        try (InputStream stream = context.getAssets().open(imageFile)) {
            return BitmapFactory.decodeStream(stream);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Intensity 100 is neutral (alpha 0). Below it, a black SRC_ATOP overlay darkens the image, so
     * 40 gives alpha 255*60/100 = 153. Above it, white is laid over the image, so 150 gives alpha
     * 127.
     */
    public static PorterDuffColorFilter createDimFilter(int intensity) {
        if (intensity < 100) {
            int alpha = (255 * (100 - intensity) / 100);
            return new PorterDuffColorFilter(Color.argb(alpha, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
        } else
            return new PorterDuffColorFilter(Color.argb(255 * (intensity - 100) / 100, 255, 255, 255), PorterDuff.Mode.SRC_OVER);
    }
}
