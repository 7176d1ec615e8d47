/*
 * Opens a "save as" dialog offering two destinations for the resized image: next to the original
 * file, and in the app's "Compressed Images" folder. Both names add a _WIDTHxHEIGHT suffix before
 * the extension. The OK button passes both targets, their checkboxes and the source file built
 * from path to SaveAsCopyListener. A banner ad is added into the dialog's layout after it is
 * shown.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import app.export.StoragePaths;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.renbera.ImageViewer;
import com.renbera.R;

import java.io.File;

public class SaveAsDialogListener implements DialogInterface.OnClickListener {
    public final int height;
    public final String path;
    public final int width;
    public final ImageViewer viewer;

    public SaveAsDialogListener(ImageViewer v, String p, int w, int h) {
        viewer = v;
        path = p;
        width = w;
        height = h;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
                File sourceFile = new File(path);
                // viewer.filePath must contain a dot, or substring throws. For example,
                // /storage/emulated/0/Pictures/photo.jpg at 800x600 becomes
                // /storage/emulated/0/Pictures/photo_800x600.jpg.
                final String sameFolderPath = viewer.filePath.substring(0, viewer.filePath.lastIndexOf(".")) + "_" + width + "x" + height + viewer.filePath.substring(viewer.filePath.lastIndexOf("."));
                final File sameFolderFile = new File(sameFolderPath);

                // mkdirs creates any missing parent folders, so the compressed target has a
                // directory to write into.
                final File appFolder = new File(StoragePaths.getAppFolder(), "Compressed Images");
                if(!appFolder.exists())
                    appFolder.mkdirs();
                // temp keeps the last slash and the file name, for example "/photo.jpg". The
                // compressed path then ends in "/photo_800x600.jpg".
                String temp = viewer.filePath.substring(viewer.filePath.lastIndexOf("/"));
                final String compressedPath = appFolder.getAbsolutePath() + temp.substring(0, temp.lastIndexOf(".")) + "_" + width + "x" + height + temp.substring(temp.lastIndexOf("."));

                final File compressedFile = new File(compressedPath);

                AlertDialog.Builder saveBuilder = new AlertDialog.Builder(viewer);
                saveBuilder.setCancelable(true);
                View checkBoxView = LayoutInflater.from(viewer).inflate(R.layout.saveas_locations, viewer.findViewById(android.R.id.content), false);
                saveBuilder.setView(checkBoxView);
                final CheckBox compressedBox = checkBoxView.findViewById(R.id.checkBoxCompressedFolder);
                final CheckBox sameFolderBox = checkBoxView.findViewById(R.id.checkBoxSameFolder);
                compressedBox.setChecked(true);
                // The displayed path swaps the internal storage prefix for "Storage". The real
                // path passed on is unchanged.
                compressedBox.setText(compressedPath.replace("/storage/emulated/0", "Storage"));
                // A source under a cache directory gets no same-folder option, so only the
                // compressed copy is offered.
                if (sameFolderPath.contains("/cache/")) sameFolderBox.setVisibility(View.GONE);
                else
                {
                    sameFolderBox.setChecked(true);
                    sameFolderBox.setText(sameFolderPath.replace("/storage/emulated/0", "Storage"));
                }
                saveBuilder.setNegativeButton(R.string.back, new NoOpCancelListener(viewer));
                saveBuilder.setPositiveButton(android.R.string.ok, new SaveAsCopyListener(viewer, sameFolderPath, compressedPath, sameFolderBox, sourceFile, sameFolderFile, compressedBox, compressedFile));

                saveBuilder.show();
                // The banner container is looked up after show(), in the inflated view that the
                // dialog now displays.
                LinearLayout layout = checkBoxView.findViewById(R.id.banner_container);
                viewer.adView = new AdView(viewer, "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
                viewer.adView.loadAd();
                layout.addView(viewer.adView);
                saveBuilder.setOnDismissListener(new SaveAsAdDismissListener(viewer));
    }
}
