/*
 * The constructor builds the entry list once from the asset listing. Each bind shows the entry's
 * bitmap and label and attaches a click listener that carries the adapter and the row position.
 * Row 0 is a placeholder with an empty path and no image.
 */
package app.theme.editor;

import android.app.Activity;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbera.R;

import app.imagepicker.ImagePicker;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Lists the watermark images of the assets folder "watermarks", after a "None" row. Each entry is
 * (asset path, label).
 */
public class WatermarkAdapter extends RecyclerView.Adapter {

    public class WatermarkViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView nameView;

        public WatermarkViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.iv_effect_view);
            this.nameView = view.findViewById(R.id.tv_effect_name);
        }
    }

    public Activity activity;
    /**
     * Index in this list equals adapter position; the None row is added first, so asset entries
     * start at position 1.
     */
    public ArrayList<Pair<String, String>> effects = new ArrayList<>();

    public WatermarkAdapter(Activity mContext) {
        this.activity = mContext;
        effects.add(new Pair<>("", "None"));
        try {
            String[] names = mContext.getAssets().list("watermarks");
            for (int i = 0; i < names.length; i++) {
                // Labels count from 1 in the order the listing returns, so the third asset name
                // becomes "Mark 3" at position 3.
                effects.add(new Pair<>("watermarks/" + names[i], "Mark " + (i + 1)));
            }
        } catch (IOException e) {
            // If listing fails, the list keeps only the None row and the adapter shows one item.
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WatermarkViewHolder viewHolder = (WatermarkViewHolder) holder;
        // Position 0 clears the image rather than loading an empty asset path, which also stops a
        // recycled holder from keeping an earlier bitmap.
        viewHolder.imageView.setImageBitmap(position == 0 ? null : ImagePicker.loadAssetBitmap(activity, effects.get(position).first));
        viewHolder.nameView.setText(effects.get(position).second);
        // A new listener is made on every bind, fixed to the position it was bound at.
        viewHolder.itemView.setOnClickListener(new WatermarkClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return effects.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WatermarkViewHolder(LayoutInflater.from(activity).inflate(R.layout.color_effect_list_item, parent, false));
    }
}
