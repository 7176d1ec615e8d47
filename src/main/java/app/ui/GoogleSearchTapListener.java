/*
 * Opens a Google web search for the stored query through the viewer's URL opener, with the query
 * escaped by Uri.encode.
 */
package app.ui;

import android.net.Uri;
import android.view.View;

import com.renbera.ImageViewer;

public class GoogleSearchTapListener implements View.OnClickListener {

    public final ImageViewer viewer;
    public final String query;

    public GoogleSearchTapListener(ImageViewer viewer, String query) {
        this.viewer = viewer;
        this.query = query;
    }

    @Override
    public void onClick(View v) {
        viewer.openUrl("https://www.google.com/search?q=" + Uri.encode(query));
    }
}
