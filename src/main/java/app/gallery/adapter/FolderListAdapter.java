/*
 * Fills a list with one row per image folder, showing the folder's title, its image count and its
 * first image as a thumbnail. The constructor keeps the list it hands to ArrayAdapter, and
 * getCount and getView read straight from that list. Each row's views are looked up once at
 * inflation and kept in a holder tagged onto the row, which later binds reuse. The checkbox in the
 * shared row layout is hidden for every folder.
 */
package app.gallery.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbera.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.ui.ImageFolder;

import java.text.NumberFormat;
import java.util.ArrayList;

public class FolderListAdapter extends ArrayAdapter<ImageFolder> {

    public ArrayList<ImageFolder> folders;

    public Context context;

    public FolderListAdapter(Context context, ArrayList<ImageFolder> folders) {
        super(context, R.layout.adapter_photosfolder, folders);
        this.folders = folders;
        this.context = context;
    }
    @Override
    public int getCount() {
        Log.e("ADAPTER LIST SIZE",""+folders.size());
        return folders.size();
    }
    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id does not follow a folder if the list order changes.
        return position;
    }


    @Override
    public int getItemViewType(int position) {
        // One view type for every row; the type count is read only when the adapter is set.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // At least 1, so it exceeds the 0 that getItemViewType returns.
        return folders.size() > 0 ? folders.size() : 1;
    }
    /**
     * Overwritten on every getView call, so it only ever points at the holder of the row bound
     * last.
     */
    public FolderViewHolder holder;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A null convertView means no recycled row is available, so one is inflated and its views
        // are looked up once; otherwise the holder stored in the row's tag is reused.
        if (convertView == null) {
            holder = new FolderViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_photosfolder, parent, false);

            holder.folderName = (TextView) convertView.findViewById(R.id.tv_folder);
            holder.folderCount = (TextView) convertView.findViewById(R.id.tv_folder2);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);

            convertView.setTag(holder);
            }
        else {
            holder = (FolderViewHolder) convertView.getTag();
        }

        // The thumbnail below loads paths.get(0), so each folder must hold at least one path or
        // binding its row throws IndexOutOfBoundsException.
        holder.folderName.setText(folders.get(position).title);
        // The count uses the default locale's grouping, e.g. 1234 paths show as "1,234" in an
        // English locale.
        holder.folderCount.setText(""+ NumberFormat.getInstance().format(folders.get(position).paths.size()));
        holder.checkBox.setVisibility(View.GONE);

        // Load the folder's first image as its thumbnail
        Glide.with(context)
                .load("file://" + folders.get(position).paths.get(0))
                .diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true)
                .into(holder.thumbnail);
        return convertView;
    }

    public static class FolderViewHolder {
        public TextView folderName;
        public TextView folderCount;
        public ImageView thumbnail;
        public CheckBox checkBox;
    }

}
