/*
 * Passes the stored text directly to the viewer's URL opener, without building a search URL from
 * it.
 */
package app.ui;

import android.view.View;

import com.renbera.ImageViewer;

public class SearchTextClickListener implements View.OnClickListener {

    public final ImageViewer viewer;
    public final String query;

    public SearchTextClickListener(ImageViewer imageViewer, String query) {
        this.viewer = imageViewer;
        this.query = query;
    }

    @Override
    public void onClick(View v) {
        viewer.openUrl(query);
    }
}
