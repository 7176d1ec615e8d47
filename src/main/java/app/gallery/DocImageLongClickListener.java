/*
 * A long press on a page always toggles its selection, in either mode. It flips the badge beside
 * the thumbnail and tells ScannedImages, and it is the shown way to start a selection from none.
 */
package app.gallery;

import android.view.View;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.renbera.R;
import com.renbera.ScannedImages;

public class DocImageLongClickListener implements View.OnLongClickListener {
    public final DocAdapter adapter;
    public final int position;

    public DocImageLongClickListener(DocAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        RelativeLayout parent = (RelativeLayout) view.getParent();
        LottieAnimationView selectedBadge = parent.findViewById(R.id.selected);
        selectedBadge.setVisibility(selectedBadge.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        ((ScannedImages) adapter.listener).toggleSelection(position);
        // Returning true consumes the press, so no ordinary click fires as well.
        return true;
    }
}
