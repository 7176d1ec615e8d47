/*
 * Lists five colour effects as thumbnails of EffectConstants.sourceBitmap, each drawn through one
 * ColorMatrixColorFilter, and hands clicks to ColorEffectClickListener. The constructor fills
 * effects with a label paired with colorFilters[0] to colorFilters[4] in order. A row's position
 * therefore equals its filter index, which the listener depends on when it indexes colorFilters
 * directly.
 */
package app.theme.editor;

import android.app.Activity;
import android.graphics.ColorMatrixColorFilter;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbera.R;

import app.ui.effects.EffectConstants;

import java.util.ArrayList;

public class ColorEffectAdapter extends RecyclerView.Adapter {

    public class ColorEffectViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView nameView;

        public ColorEffectViewHolder(View colorEffectView) {
            super(colorEffectView);
            this.imageView = colorEffectView.findViewById(R.id.iv_effect_view);
            this.nameView = colorEffectView.findViewById(R.id.tv_effect_name);
        }
    }

    public Activity activity;
    public ArrayList<Pair<String, ColorMatrixColorFilter>> effects = new ArrayList();

    public ColorEffectAdapter(Activity mContext) {
        this.activity = mContext;
        // colorFilters must hold at least five entries, or construction fails with an index error.
        this.effects.add(new Pair("None", EffectConstants.colorFilters[0]));
        this.effects.add(new Pair("Color 1", EffectConstants.colorFilters[1]));
        this.effects.add(new Pair("Color 2", EffectConstants.colorFilters[2]));
        this.effects.add(new Pair("Color 3", EffectConstants.colorFilters[3]));
        this.effects.add(new Pair("Color 4", EffectConstants.colorFilters[4]));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ColorEffectViewHolder colorEffectViewHolder = (ColorEffectViewHolder) holder;
        colorEffectViewHolder.imageView.setImageBitmap(EffectConstants.sourceBitmap);
        // The filter is set on the ImageView only and sourceBitmap itself is not changed, so every
        // row can show the same bitmap under its own filter.
        colorEffectViewHolder.imageView.setColorFilter(effects.get(position).second);
        colorEffectViewHolder.nameView.setText(effects.get(position).first);
        // The listener keeps the bound position, so a recycled row gets a fresh listener on each
        // bind.
        colorEffectViewHolder.itemView.setOnClickListener(new ColorEffectClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return effects.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorEffectViewHolder(LayoutInflater.from(activity).inflate(R.layout.color_effect_list_item, parent, false));
    }
}
