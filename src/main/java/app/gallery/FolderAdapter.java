package app.gallery;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.renbera.ImageViewer;
import com.renbera.R;

import app.ui.FileEntry;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * The adapter itself handles clicks and long clicks for all rows and tells the card and the
 * checkbox apart by view id.
 */
public class FolderAdapter extends RecyclerView.Adapter implements View.OnClickListener,View.OnLongClickListener {
    public final SelectionListener listener;

    public List<FileEntry> folders;
    public Context context;

    @Override
    public void onClick(View view){
        // The name view's tag holds the bound position, set in onBindViewHolder, and indexes the
        // folders list.
        if(view.getId() == R.id.Folder){
            TextView nameText = (TextView) view.findViewById(R.id.textViewImageName);
            String name = nameText.getText().toString();
            String address = null;
            if (folders.get(Integer.parseInt(String.valueOf(nameText.getTag()))).id != null){
                address = folders.get(Integer.parseInt(String.valueOf(nameText.getTag()))).id;
            }

            String path = ((TextView) view.findViewById(R.id.textViewFolderName)).getText().toString();
            // The listener receives the folder text shown on the card, which is the entry's name.
            listener.onFolderOpened(path);
            Intent intent1 = new Intent(view.getContext(), ImageViewer.class);
            intent1.setData(Uri.parse(path));

        }else if(view.getId() == R.id.checkBox){
            CheckBox checkBox = (CheckBox) view;
            // The checkbox's grandparent must be the CardView, or this cast throws.
            CardView rr = (CardView) checkBox.getParent().getParent();
            TextView tv  =(TextView)rr.findViewById(R.id.textViewFolderName);
            String name = tv.getText().toString();
            // A CheckBox has already toggled when its click arrives, so an unchecked box means it
            // was just deselected. While checked, the card's click listener is removed so a tap
            // does not open the folder.
            if (!checkBox.isChecked()) {
                rr.setOnClickListener(this);
                listener.onItemDeselected(name);
            }
            else {
                rr.setOnClickListener(null);
                listener.onItemSelected(name);
            }
        }
    }

    @Override
    public boolean onLongClick(View view){
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
        TextView tv  =(TextView) view.findViewById(R.id.textViewFolderName);
        String name = tv.getText().toString();
        // setChecked does not raise onClick, so the selection listener is called here directly.
        if (!checkBox.isChecked()){
            checkBox.setChecked(true);
            view.setOnClickListener(null);
            listener.onItemSelected(name);
        }
        else{
            checkBox.setChecked(false);
            view.setOnClickListener(this);
            listener.onItemDeselected(name);
        }
        // The press is consumed, so no click follows it and opens the card just toggled.
        return true;
    }
    public interface SelectionListener {
        void onItemSelected(String path);
        void onItemDeselected(String path);

        void onFolderOpened(String folderName);
    }
    public FolderAdapter(List<FileEntry> itemList, Context context, SelectionListener listener) {
        this.folders = itemList;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createFileViewHolder(parent);

    }

    public FileViewHolder createFileViewHolder(ViewGroup parent) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_selected_file_item, parent, false);
        return new FileViewHolder(view);
    }

    public static class FileViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView nameText;
        public TextView folderText;
        public CardView folderCard;
        public CheckBox checkBox;

        public FileViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imageViewScannedImage);
            nameText = itemView.findViewById(R.id.textViewImageName);
            this.folderText = itemView.findViewById(R.id.textViewFolderName);
            this.folderCard = itemView.findViewById(R.id.Folder);
            this.checkBox = itemView.findViewById(R.id.checkBox);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FileViewHolder fileHolder = (FileViewHolder) holder;

            // Binding always restores the card click listener, even for entries already checked.
            fileHolder.folderCard.setOnClickListener(this);
            fileHolder.folderCard.setOnLongClickListener(this);
            fileHolder.checkBox.setOnClickListener(this);
            // flag is unboxed here, so it must not be null.
            Boolean myBoolean = folders.get(position).flag;
            fileHolder.checkBox.setChecked(myBoolean);

            String myTextView = folders.get(position).path;

            // Find the index of the last "." in the text
            int lastIndex = myTextView.lastIndexOf(".");

            // Extract the text up to the last "."
            String trimmedText = lastIndex != -1 ? myTextView.substring(0, lastIndex) : myTextView;
            fileHolder.nameText.setText(trimmedText  );
            // onClick reads this tag to find the entry.
            fileHolder.nameText.setTag(position);
            fileHolder.folderText.setText(String.valueOf(folders.get(position).name));

            Glide.with(context)
                    .load(folders.get(position).name)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .into(fileHolder.thumbnail);

    }

    @Override
    public int getItemCount() {
        return folders.size();
    }
}
