/*
 * Dialog click handler that reopens PDFViewer on the given file, passing it as a FileProvider
 * content URI.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.core.content.FileProvider;

import com.renbera.PDFViewer;
import com.renbera.R;

import java.io.File;

public class OpenPdfListener implements DialogInterface.OnClickListener {

    public final PDFViewer viewer;
    public final File file;

    public OpenPdfListener(PDFViewer viewer, File file) {
        this.viewer = viewer;
        this.file = file;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(viewer.getApplicationContext(), PDFViewer.class);
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths that
        // this provider authority exposes.
        intent.setData(FileProvider.getUriForFile(viewer.getApplicationContext(), "com.renbera.provider.file", file));
        viewer.startActivity(intent);
        // Called right after startActivity so the zoom animation applies to this transition.
        viewer.overridePendingTransition(R.anim.zoomin, R.anim.noanimation);
    }
}
