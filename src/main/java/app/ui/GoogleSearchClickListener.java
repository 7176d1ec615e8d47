/*
 * Opens a Google web search for the stored query through the viewer's URL opener.
 */
package app.ui;

import android.net.Uri;
import android.view.View;

import com.renbera.ImageViewer;

public class GoogleSearchClickListener implements View.OnClickListener {

    public final ImageViewer viewer;
    public final String query;

    public GoogleSearchClickListener(ImageViewer imageViewer, String query) {
        this.viewer = imageViewer;
        this.query = query;
    }

    @Override
    public void onClick(View v) {
        // Uri.encode escapes the query so that it fits in the URL, turning "a b" into "a%20b".
        viewer.openUrl("https://www.google.com/search?q=" + Uri.encode(query));
    }
}
