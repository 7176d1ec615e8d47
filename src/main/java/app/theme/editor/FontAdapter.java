/*
 * Lists watermark fonts, drawing each row's text in the font whose resource id sits at that
 * position in fontResIds, and passes clicks on the text to FontClickListener. The selected row is
 * taken from the static EffectConstants.selectedFont, which the click listener updates before
 * asking for a rebind.
 */
package app.theme.editor;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renbera.R;

import app.ui.effects.EffectConstants;

import java.util.ArrayList;

public class FontAdapter extends RecyclerView.Adapter {
    public Activity activity;
    public ArrayList<Integer> fontResIds;

    public class FontViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;
        public TextView textView;

        public FontViewHolder(View fontView) {
            super(fontView);
            this.textView = fontView.findViewById(R.id.tv_fontStyle);
            this.container = fontView.findViewById(R.id.rl_main);
        }
    }

    public FontAdapter(Activity mContext, ArrayList<Integer> fontResIds) {
        this.activity = mContext;
        this.fontResIds = fontResIds;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FontViewHolder myViewHolder = (FontViewHolder) holder;
        // The font is resolved again on every bind from the resource id stored at the row's
        // position.
        myViewHolder.textView.setTypeface(ResourcesCompat.getFont(this.activity, this.fontResIds.get(position).intValue()));
        // Only the TextView takes clicks, not the row's container.
        myViewHolder.textView.setOnClickListener(new FontClickListener(this, position));
        // Row 0 is labelled "None" but still uses fontResIds.get(0). Position 3, for example, shows
        // "Sample 3".
        myViewHolder.textView.setText(position == 0 ? "None" : "Sample " + position);
        // Both branches set background and text colour because holders are recycled. The selected
        // row gets the selected background with white text, and the rest get the unselected
        // background with txt_color.
        if (EffectConstants.selectedFont == position) {
            myViewHolder.container.setBackground(this.activity.getResources().getDrawable(R.drawable.background_font_selected));
            myViewHolder.textView.setTextColor(this.activity.getResources().getColor(R.color.white));
            return;
        }
        myViewHolder.container.setBackground(this.activity.getResources().getDrawable(R.drawable.background_font_unselected));
        myViewHolder.textView.setTextColor(this.activity.getResources().getColor(R.color.txt_color));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FontViewHolder(LayoutInflater.from(activity).inflate(R.layout.watermark_font_list_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return fontResIds.size();
    }
}
