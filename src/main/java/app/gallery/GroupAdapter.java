/*
 * Lists document folders as a list or grid of cards, each showing a thumbnail or folder icon, a
 * name, a date and a page count. Selection lives in MainActivity's comma-separated
 * selectedPositions, which each bind reads to show badges. The static toggleSelection flips a
 * card's badge and reports the position back. Taps, long presses and the more button go to
 * listener classes that hold this adapter and the bound position.
 */
package app.gallery;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.renbera.MainActivity;
import com.renbera.R;

import app.ui.model.DocumentItem;

import java.util.ArrayList;
import java.util.Arrays;

public class GroupAdapter extends RecyclerView.Adapter {
    /**
     * Bind and toggleSelection cast this to MainActivity.
     */
    public Activity activity;
    public ArrayList<DocumentItem> groups;
    /**
     * Only "List" picks the list layout; any other value, "Grid" included, gives the grid.
     */
    public String layoutMode;

    public GroupAdapter(Activity activity, ArrayList<DocumentItem> groups, String layoutMode) {
        this.activity = activity;
        this.groups = groups;
        this.layoutMode = layoutMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (layoutMode.equals("List")) {
            // Inflated from the activity's context, attached later by RecyclerView.
            view = LayoutInflater.from(activity)
                    .inflate(R.layout.group_item_list, parent, false);
        } else {
            view = LayoutInflater.from(activity)
                    .inflate(R.layout.group_item_grid, parent, false);
        }
        return new GroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupViewHolder viewHolder = (GroupViewHolder) holder;

        // An empty selectedPositions yields one empty entry, matching no position. Matching is by
        // whole entry, so "2" does not mark position 12.
        ArrayList<String> selected = new ArrayList<>(Arrays.asList(((MainActivity) activity).selectedPositions.split(",")));

        boolean isSelected = selected.contains(String.valueOf(position));

        viewHolder.selectedBadge.setVisibility(isSelected ? View.VISIBLE : View.GONE);

        // Show folder icon if no thumbnail, else show thumbnail
        if (groups.get(position).firstImage == null || groups.get(position).firstImage.isEmpty()) {
            viewHolder.folderIcon.setImageResource(R.drawable.folder_fill_24);
            viewHolder.folderIcon.setVisibility(View.VISIBLE);
            viewHolder.thumbnail.setVisibility(View.GONE);
        } else {
            viewHolder.folderIcon.setVisibility(View.GONE);
            viewHolder.thumbnail.setVisibility(View.VISIBLE);
            Glide.with(activity).load(groups.get(position).firstImage).into(viewHolder.thumbnail);
        }

        viewHolder.nameText.setText(groups.get(position).name);
        viewHolder.dateText.setText(groups.get(position).date);
        viewHolder.pageText.setText(groups.get(position).pages);

        // New listeners on every bind keep the captured position right once rows are recycled.
        viewHolder.container.setOnClickListener(new GroupClickListener(this, position));

        viewHolder.container.setOnLongClickListener(new GroupLongClickListener(this, position));

        viewHolder.moreButton.setOnClickListener(new GroupDetailClickListener(this, position));
    }

    /**
     * The badge is flipped at once; later binds rebuild it from selectedPositions.
     */
    public static void toggleSelection(GroupAdapter adapter, View view, int position) {
        LottieAnimationView selectedBadge = view.findViewById(R.id.selected);
        selectedBadge.setVisibility(selectedBadge.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        ((MainActivity) adapter.activity).toggleSelection(position);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    /**
     * Bind uses every view found here, so both row layouts must contain all these ids.
     */
    public class GroupViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail, moreButton, folderIcon;
        public TextView nameText, dateText, pageText;
        public RelativeLayout container;
        public LottieAnimationView selectedBadge;

        public GroupViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.rl_group);
            thumbnail = itemView.findViewById(R.id.iv_group_first_img);
            nameText = itemView.findViewById(R.id.tv_group_name);
            pageText = itemView.findViewById(R.id.tvPage);
            dateText = itemView.findViewById(R.id.tv_group_date);
            moreButton = itemView.findViewById(R.id.iv_group_more);
            folderIcon = itemView.findViewById(R.id.iv_group_folder_img);
            selectedBadge = itemView.findViewById(R.id.selected);
        }
    }
}
