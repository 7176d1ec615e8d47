/*
 * Builds storage paths for the app's folders and creates missing directories before returning the
 * paths. renbeRaDir and scannedDir are fixed when the class loads, under the external storage
 * root. getAppFolder chooses the public Documents directory on Android 11 and later, and the
 * external storage root otherwise; the Captured, Compressed PDF and Scanned folders are created
 * beneath it. getImageOutputPath builds a timestamped JPEG path inside a DCIM subfolder named by
 * the "storage_folder" preference, which defaults to the app name. findUniqueFile searches upward
 * from a starting number for a file name not yet taken.
 */
package app.export;

import android.app.Activity;
import android.os.Build;
import android.os.Environment;

import com.renbera.R;

import app.ui.ScanUtils;

import app.common.text.format.FormatUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StoragePaths {
    public static final String renbeRaDir = Environment.getExternalStorageDirectory() + "/RenbeRa/";
    public static final String scannedDir = FormatUtils.joinPath(renbeRaDir, "Scanned/");

    // On Android 11+ the app folder lives under the public Documents directory
    public static String getAppFolder() {
        // mkdir creates only the last folder level, so the parent directory must already exist.
        String appFolder = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? getDocumentsDir() : Environment.getExternalStorageDirectory()).getPath() + "/RenbeRa";
        File f = new File(appFolder);
        if (!f.exists()) {
            f.mkdir();
        }
        return appFolder;
    }

    public static String timestampedName(String ext) {
        // The stamp has a resolution of one second, so two calls within the same second return the
        // same name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return FormatUtils.newBuilder("Img_").append(timeStamp).append(ext).toString();
    }

    public static String getImageOutputPath(Activity activity) {
        ScanUtils.initPreferences(activity);
        String storageFolderName = ScanUtils.prefs.getString("storage_folder", activity.getString(R.string.app_name));
        File storageDir = new File(getDcimDir() + "/" + storageFolderName);
        if (!storageDir.exists()) {
            // mkdirs is used here because the DCIM subfolder may need several levels, such as a
            // preference value that contains slashes.
            storageDir.mkdirs();
        }
        return storageDir.getAbsolutePath() + "/" + timestampedName(".jpg");
    }

    // Returns the first "<number>.<ext>" file in parentDir that does not exist yet
    public static File findUniqueFile(File parentDir, int number, String ext) {
        // Example: if "3.jpg" exists and "4.jpg" does not, a call with number 3 recurses once and
        // returns "4.jpg"; there is one recursion level per taken number.
        File t = new File(parentDir, number + "." + ext);
        if (t.exists()) {
            return findUniqueFile(parentDir, number + 1, ext);
        }
        return t;
    }

    public static File getDcimDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    }

    public static File getDocumentsDir() {
        return Environment.getExternalStoragePublicDirectory("Documents");
    }

    public static String getCapturedFolder() {
        String capturedFolder = getAppFolder() + "/Captured";
        File folder = new File(capturedFolder);
        if (!folder.exists()) {
            folder.mkdir();
        }
        return capturedFolder;
    }

    public static String getCompressedPdfFolder() {
        String folder = getAppFolder() + "/Compressed PDF";
        File f = new File(folder);
        if (!f.exists()) {
            f.mkdir();
        }
        return folder;
    }

    public static String getScannedFolder() {
        String folder = getAppFolder() + "/Scanned";
        File f = new File(folder);
        if (!f.exists()) {
            f.mkdir();
        }
        return folder;
    }
}
