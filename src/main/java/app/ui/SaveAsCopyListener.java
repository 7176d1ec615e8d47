/*
 * Dialog button handler that copies an image file to up to two destinations, chosen by two
 * checkboxes, and then shows a report dialog listing where the copies went. Tapping a destination
 * card reopens the image from that folder's path. The card for an unchecked destination is hidden.
 * The report dialog also holds a Facebook banner stored on the viewer, which is destroyed when the
 * dialog is dismissed.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.renbera.ImageViewer;
import com.renbera.R;

import java.io.File;

public class SaveAsCopyListener implements DialogInterface.OnClickListener {
    public final ImageViewer viewer;
    /**
     * The path strings are shown to the user and passed to ImageViewer.reopenImage; the File
     * fields are the actual copy targets.
     */
    public final String sameFolderPath;
    public final String compressedFolderPath;
    public final CheckBox sameFolderBox;
    public final File sourceFile;
    public final File sameFolderFile;
    public final CheckBox compressedBox;
    public final File compressedFile;

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Inflated against the content view to get layout params but not attached, because
        // AlertDialog.setView adds it later.
        View resizedLayout = LayoutInflater.from(viewer).inflate(R.layout.saveas_report,
                viewer.findViewById(android.R.id.content), false);
        TextView textViewSameFolder = resizedLayout.findViewById(R.id.textViewSameFolder);
        TextView textViewCompressedFolder = resizedLayout.findViewById(R.id.textViewCompressedFolder);
        CardView cardViewSameFolder = resizedLayout.findViewById(R.id.cardViewSameFolder);
        CardView cardViewCompressedFolder = resizedLayout.findViewById(R.id.cardViewCompressedFolder);

        // The card listeners are set before it is known which copies will happen; a card set to
        // GONE below receives no taps.
        cardViewSameFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageViewer.reopenImage(viewer, sameFolderPath);
            }
        });
        cardViewCompressedFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageViewer.reopenImage(viewer, compressedFolderPath);
            }
        });

        if (sameFolderBox.isChecked()) {
            // The copy runs inside this click callback and finishes before the report dialog
            // appears.
            ScanUtils.copyFile(sourceFile, sameFolderFile);
            // Shortens the path for display only: "/storage/emulated/0/Pictures/a.jpg" becomes
            // "Storage/Pictures/a.jpg", and paths without that prefix are unchanged.
            String tempSameFolder = sameFolderPath.replace("/storage/emulated/0", "Storage");
            textViewSameFolder.setText(tempSameFolder);
        } else {
            cardViewSameFolder.setVisibility(View.GONE);
        }
        if (compressedBox.isChecked()) {
            ScanUtils.copyFile(sourceFile, compressedFile);
            String tempCompressed = compressedFolderPath.replace("/storage/emulated/0", "Storage");
            textViewCompressedFolder.setText(tempCompressed);
        } else {
            cardViewCompressedFolder.setVisibility(View.GONE);
        }
        viewer.showResizeDialog();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(viewer);
        alertDialog.setCancelable(true);
        alertDialog.setView(resizedLayout);
        AlertDialog dialog = alertDialog.show();

        /**
         * Copy complete: show a banner in the report dialog
         */
        LinearLayout adContainer = resizedLayout.findViewById(R.id.banner_container);
        // Overwrites viewer.adView, so each confirmation creates a new banner and only the latest
        // one is referenced when the dialog is dismissed.
        viewer.adView = new AdView(viewer, "YOUR_FB_REPORT_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        viewer.adView.loadAd();
        adContainer.addView(viewer.adView);
        // The dialog is cancelable, and cancelling it also fires the dismiss listener, so the
        // banner is destroyed however the dialog closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (viewer.adView != null)
                    viewer.adView.destroy();
            }
        });
    }

    public SaveAsCopyListener(ImageViewer viewer, String sameFolderPath, String compressedFolderPath,
                                 CheckBox sameFolderBox, File sourceFile, File sameFolderFile,
                                 CheckBox compressedBox, File compressedFile) {
        this.viewer = viewer;
        this.sameFolderPath = sameFolderPath;
        this.compressedFolderPath = compressedFolderPath;
        this.sameFolderBox = sameFolderBox;
        this.sourceFile = sourceFile;
        this.sameFolderFile = sameFolderFile;
        this.compressedBox = compressedBox;
        this.compressedFile = compressedFile;
    }
}
