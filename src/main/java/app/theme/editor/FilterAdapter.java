/*
 * Shows a strip of filter thumbnails, one per entry in filterNames, each rendered from
 * EffectConstants.sourceBitmap by a FilterProcessor method picked by position. The highlighted row
 * comes from the static EffectConstants.selectedFilter. FilterSelectListener sets that value
 * before calling notifyDataSetChanged, so the highlight is redrawn from shared state rather than
 * stored in a holder. The row count follows filterNames while the thumbnail cases run from 0 to
 * 11, so the names are expected to line up with those cases by index.
 */
package app.theme.editor;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbera.R;

import app.ui.effects.EffectConstants;
import app.ui.filter.FilterProcessor;

public class FilterAdapter extends RecyclerView.Adapter {

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public ImageView imageView;
        public TextView nameView;

        public FilterViewHolder(View filterView) {
            super(filterView);
            this.container = filterView.findViewById(R.id.ly_img);
            this.imageView = filterView.findViewById(R.id.iv_filter_view);
            this.nameView = filterView.findViewById(R.id.tv_filter_name);
        }
    }

    public Activity activity;
    public String[] filterNames;
    /**
     * Used only for thumbnails; the filter applied to the image goes through the activity's own
     * filterProcessor.
     */
    public FilterProcessor processor = new FilterProcessor();

    public FilterAdapter(Activity mContext, String[] filterNames) {
        this.activity = mContext;
        this.filterNames = filterNames;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterViewHolder myViewHolder = (FilterViewHolder) holder;
        myViewHolder.nameView.setText(this.filterNames[position]);
        // Each bind runs the filter over the full source bitmap again, so scrolling or a
        // notifyDataSetChanged recomputes every visible thumbnail. Position 0 shows the source
        // unfiltered.
        switch (position) {
            case 0:
                myViewHolder.imageView.setImageBitmap(EffectConstants.sourceBitmap);
                break;
            case 1:
                myViewHolder.imageView.setImageBitmap(this.processor.applyMono(this.activity, EffectConstants.sourceBitmap));
                break;
            case 2:
                myViewHolder.imageView.setImageBitmap(this.processor.applySepia(this.activity, EffectConstants.sourceBitmap));
                break;
            case 3:
                myViewHolder.imageView.setImageBitmap(this.processor.applyNegative(this.activity, EffectConstants.sourceBitmap));
                break;
            case 4:
                myViewHolder.imageView.setImageBitmap(this.processor.applyHighContrast(this.activity, EffectConstants.sourceBitmap));
                break;
            case 5:
                myViewHolder.imageView.setImageBitmap(this.processor.applyBright(this.activity, EffectConstants.sourceBitmap));
                break;
            case 6:
                myViewHolder.imageView.setImageBitmap(this.processor.applyDark(this.activity, EffectConstants.sourceBitmap));
                break;
            case 7:
                myViewHolder.imageView.setImageBitmap(this.processor.applyCool(this.activity, EffectConstants.sourceBitmap));
                break;
            case 8:
                myViewHolder.imageView.setImageBitmap(this.processor.applyWarm(this.activity, EffectConstants.sourceBitmap));
                break;
            case 9:
                myViewHolder.imageView.setImageBitmap(this.processor.applyVintage(this.activity, EffectConstants.sourceBitmap));
                break;
            case 10:
                myViewHolder.imageView.setImageBitmap(this.processor.applyVivid(this.activity, EffectConstants.sourceBitmap));
                break;
            case 11:
                myViewHolder.imageView.setImageBitmap(this.processor.applyFade(this.activity, EffectConstants.sourceBitmap));
                break;
        }
        // A new listener per bind keeps the row's current position with the click.
        myViewHolder.itemView.setOnClickListener(new FilterSelectListener(this, position));
        // Both branches set background and text colour, because a recycled holder may still carry
        // the other state. For example, with selectedFilter 2, row 2 gets the selected border and
        // black text, and all other rows get the unselected border and white text.
        if (EffectConstants.selectedFilter == position) {
            myViewHolder.container.setBackground(this.activity.getResources().getDrawable(R.drawable.border_img_selected));
            myViewHolder.nameView.setTextColor(this.activity.getResources().getColor(R.color.black));
            // Returning here keeps the unselected styling below from overwriting the selected one.
            return;
        }
        myViewHolder.container.setBackground(this.activity.getResources().getDrawable(R.drawable.border_img_unselected));
        myViewHolder.nameView.setTextColor(this.activity.getResources().getColor(R.color.white));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached, since RecyclerView
        // attaches the row itself.
        return new FilterViewHolder(LayoutInflater.from(activity).inflate(R.layout.color_filter_list_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return filterNames.length;
    }
}
