/*
 * Handles a tap on a page thumbnail in one of two modes, chosen by the host's selectedPositions.
 * With nothing selected, it opens the page in the image viewer. Otherwise it flips the page's
 * selection badge and reports the position to ScannedImages.toggleSelection.
 */
package app.gallery;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.renbera.ImageViewer;
import com.renbera.R;
import com.renbera.ScannedImages;

import java.io.File;

public class DocImageClickListener implements View.OnClickListener {
    public final DocAdapter adapter;
    public final int position;

    public DocImageClickListener(DocAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (((ScannedImages) adapter.activity).selectedPositions.equals("")) {
            // Open the page in the image viewer
            ScannedImages images = (ScannedImages) adapter.listener;
            // The page file is turned into a FileProvider content URI, passed to the viewer along
            // with the folder name.
            Uri uri = FileProvider.getUriForFile(images, "com.renbera.provider.file", new File(images.documents.get(position).filePath));
            Log.d("ssss", String.valueOf(uri));
            Intent intent = new Intent(images, ImageViewer.class);
            intent.putExtra("FolderName", images.folderName);
            intent.putExtra("android.intent.extra.STREAM", uri);
            images.startActivity(intent);
            images.overridePendingTransition(R.anim.zoomin, R.anim.noanimation);
        } else {
            // The badge is found through the thumbnail's parent, so the thumbnail and the selected
            // view must share one RelativeLayout.
            RelativeLayout parent = (RelativeLayout) view.getParent();
            LottieAnimationView selectedBadge = parent.findViewById(R.id.selected);
            selectedBadge.setVisibility(selectedBadge.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            ((ScannedImages) adapter.listener).toggleSelection(position);
        }
    }
}
