package app.tools.uri;

import android.app.Activity;
import android.net.Uri;

import app.ui.ScanUtils;

/** File-system path of a Uri (a file Uri gives its own path). */
public class UriPathResolver {
    public static String getPath(Activity activity, Uri uri) {
        return ScanUtils.resolveFilePath(activity, uri);
    }
}
