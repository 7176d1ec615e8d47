/*
 * Starts a new scan from the new-scan tile by calling openCamera on the ScannedImages activity
 * held as the adapter's listener.
 */
package app.gallery;

import android.view.View;

import com.renbera.ScannedImages;

public class NewScanClickListener implements View.OnClickListener {
    public final DocAdapter adapter;

    public NewScanClickListener(DocAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        ((ScannedImages) adapter.listener).openCamera();
    }
}
