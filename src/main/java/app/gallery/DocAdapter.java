/*
 * Shows the pages of one folder as a grid or list, with the final slot of docs drawn as a "new
 * scan" tile instead of a page. Selection is not kept here: each bind reads the host ScannedImages
 * activity's comma-separated selectedPositions and shows the badge for positions listed there.
 * Taps, long presses, the more button and the new-scan tile are handed to small listener classes.
 * Each holds this adapter and the bound position, and casts back to ScannedImages to act.
 */
package app.gallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.renbera.R;
import com.renbera.ScannedImages;

import app.common.text.format.FormatUtils;
import app.ui.model.DocumentItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.Arrays;

public class DocAdapter extends RecyclerView.Adapter {
    public Activity activity;
    /**
     * The last element only fills the new-scan slot; bind never reads its fields.
     */
    public ArrayList<DocumentItem> docs;
    /**
     * Compared with "Grid" when rows are created; any other value gives the list layout.
     */
    public String layoutMode;
    /**
     * The click listeners cast this to ScannedImages, so it must be that activity.
     */
    public final DocAdapter.DocActionListener listener;

    public interface DocActionListener {
    }

    public DocAdapter(Activity activity, ArrayList<DocumentItem> docs, String layoutMode, DocAdapter.DocActionListener listener) {
        this.activity = activity;
        this.docs = docs;
        this.listener = listener;
        this.layoutMode = layoutMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        itemView = layoutMode.equals("Grid") ?
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.group_doc_item_grid, parent, false)
                :
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.group_doc_item_list, parent, false);
        return new DocViewHolder(itemView);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DocViewHolder viewHolder = (DocViewHolder) holder;

        // Every position but the last is a page. With three entries, positions 0 and 1 show "Page
        // 1" and "Page 2", and position 2 shows the new-scan tile.
        if (position < docs.size() - 1) {
            viewHolder.newScanLayout.setVisibility(View.GONE);
            viewHolder.docLayout.setVisibility(View.VISIBLE);

            // An empty selectedPositions splits to one empty entry, which matches no position.
            // Matching is by whole entry, so "1" does not mark position 11.
            ArrayList<String> selectedList = new ArrayList<>(Arrays.asList(((ScannedImages) activity).selectedPositions.split(",")));

            boolean selected = selectedList.contains(String.valueOf(position));

            viewHolder.selectedBadge.setVisibility(selected ? View.VISIBLE : View.GONE);
            // A selected page hides its more button, so its options sheet is not reachable while
            // the badge shows.
            viewHolder.moreButton.setVisibility(selected ? View.GONE : View.VISIBLE);

            // Skipping the memory cache means each bind reloads the thumbnail from Glide's disk
            // cache or the file.
            Glide.with(activity).load(docs.get(position).filePath).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).into(viewHolder.thumbnail);

            viewHolder.titleText.setText(FormatUtils.newBuilder("Page ").append(position + 1).toString());

            // Listeners capture the position at bind time, so they are replaced on every bind to
            // follow recycled rows.
            viewHolder.thumbnail.setOnClickListener(new DocImageClickListener(this, position));

            viewHolder.thumbnail.setOnLongClickListener(new DocImageLongClickListener(this, position));

            viewHolder.moreButton.setOnClickListener(new DocMoreClickListener(this, position, viewHolder));

            // The note icon is hidden only while the page text still equals the placeholder.
            if (docs.get(position).text.equals("Insert text here...")) {
                viewHolder.noteIcon.setVisibility(View.GONE);
            } else {
                viewHolder.noteIcon.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.newScanLayout.setVisibility(View.VISIBLE);
            viewHolder.docLayout.setVisibility(View.GONE);
        }

        // Add click listener to the "new scan" item
        viewHolder.newScanLayout.setOnClickListener(new NewScanClickListener(this));
    }

    @Override
    public int getItemCount() {
        return docs.size();
    }

    /**
     * Bind toggles between the page view and the new-scan view of a row, so both row layouts must
     * supply every id looked up here.
     */
    public class DocViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail, moreButton, noteIcon;
        public TextView titleText;
        public RelativeLayout newScanLayout, docLayout;
        public LottieAnimationView selectedBadge;

        public DocViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_doc);
            titleText = itemView.findViewById(R.id.tv_doc_name);
            noteIcon = itemView.findViewById(R.id.iv_note);
            moreButton = itemView.findViewById(R.id.iv_doc_item_more);
            newScanLayout = itemView.findViewById(R.id.newScanLayout);
            docLayout = itemView.findViewById(R.id.docLayout);
            selectedBadge = itemView.findViewById(R.id.selected);
        }
    }
}
