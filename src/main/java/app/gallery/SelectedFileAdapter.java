/*
 * Shows picked files as cards with a thumbnail, the file name without its extension, the entry's
 * uri as text and a checkbox. The adapter is itself the click and long-click listener for every
 * card and checkbox, and it tells them apart by view id. It reports selection changes to a
 * SelectionListener, using the uri text read back from the card. A checked card has its click
 * listener removed, so taps open only unchecked cards, while long presses toggle either way.
 */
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

public class SelectedFileAdapter extends RecyclerView.Adapter implements View.OnClickListener,View.OnLongClickListener {
    public final SelectionListener listener;

    /**
     * Indexed by adapter position; bind and the card click both look entries up by that index.
     */
    public List<FileEntry> files;
    public Context context;

    @Override
    public void onClick(View view){
        // The name view's tag holds the bound position, set in onBindViewHolder, and indexes the
        // files list.
        if(view.getId() == R.id.Folder){
            // The name view and its tag are found inside the card, the view passed in.
            TextView nameText = view.findViewById(R.id.textViewImageName);
            String name = nameText.getText().toString();
            String extension = null;
            // The position is recovered by parsing the tag's string form, so the tag must hold the
            // integer set at bind.
            if (files.get(Integer.parseInt(String.valueOf(nameText.getTag()))).extension != null){
                extension = files.get(Integer.parseInt(String.valueOf(nameText.getTag()))).extension;
            }

            String uri = ((TextView) view.findViewById(R.id.textViewFolderName)).getText().toString();
            // The listener receives the URI text shown on the card, which is the entry's uri.
            listener.onItemOpened(uri);
            Intent intent1 = new Intent(view.getContext(), ImageViewer.class);
            intent1.setData(Uri.parse(uri));

        }else if(view.getId() == R.id.checkBox){
            CheckBox checkBox = (CheckBox) view;
            // The checkbox must sit exactly two levels below the card, or this cast fails.
            CardView card = (CardView) checkBox.getParent().getParent();
            TextView uriText = card.findViewById(R.id.textViewFolderName);
            String uri = uriText.getText().toString();
            // A CheckBox has already toggled when its click arrives, so an unchecked box means it
            // was just deselected. While checked, the card's click listener is removed so a tap
            // does not open the preview.
            if (!checkBox.isChecked()) {
                card.setOnClickListener(this);
                listener.onItemDeselected(uri);
            }
            else {
                card.setOnClickListener(null);
                listener.onItemSelected(uri);
            }
        }
    }

    @Override
    public boolean onLongClick(View view){
        // Here the view is the card, since only cards get this long-click listener.
        CheckBox checkBox = view.findViewById(R.id.checkBox);
        TextView uriText = view.findViewById(R.id.textViewFolderName);
        String uri = uriText.getText().toString();
        if (!checkBox.isChecked()){
            // setChecked sends no click, so the checkbox branch of onClick does not run. This
            // method makes the same listener change and callback itself.
            checkBox.setChecked(true);
            view.setOnClickListener(null);
            listener.onItemSelected(uri);
        }
        else{
            checkBox.setChecked(false);
            view.setOnClickListener(this);
            listener.onItemDeselected(uri);
        }
        // The press is consumed, so no click follows it and opens the card just toggled.
        return true;
    }
    /**
     * Selection is keyed by the uri text, not the list position.
     */
    public interface SelectionListener {
        void onItemSelected(String path);
        void onItemDeselected(String path);

        void onItemOpened(String uri);
    }
    public SelectedFileAdapter(List<FileEntry> files, Context context, SelectionListener listener) {
        this.files = files;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createFileViewHolder(parent);

    }

    public FileViewHolder createFileViewHolder(ViewGroup parent) {

        // Inflated against the parent for its layout params but not attached, as RecyclerView
        // requires.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_selected_file_item, parent, false);
        return new FileViewHolder(view);
    }

    public static class FileViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView nameText;
        public TextView uriText;
        public CardView card;
        public CheckBox checkBox;

        public FileViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imageViewScannedImage);
            nameText = itemView.findViewById(R.id.textViewImageName);
            this.uriText = itemView.findViewById(R.id.textViewFolderName);
            this.card = itemView.findViewById(R.id.Folder);
            this.checkBox = itemView.findViewById(R.id.checkBox);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FileViewHolder fileHolder = (FileViewHolder) holder;

            // All three listeners are reset on each bind, including the card click listener for a
            // checked entry.
            fileHolder.card.setOnClickListener(this);
            fileHolder.card.setOnLongClickListener(this);
            fileHolder.checkBox.setOnClickListener(this);
            // checked is unboxed here, so it must not be null.
            fileHolder.checkBox.setChecked(files.get(position).checked);

            // fileName must be non-null for the trim below.
            String fileName = files.get(position).fileName;

            // Find the index of the last "." in the text
            int lastIndex = fileName.lastIndexOf(".");

            // Extract the text up to the last "."
            String trimmedText = lastIndex != -1 ? fileName.substring(0, lastIndex) : fileName;
            // For "scan.page.jpg" the last dot leaves "scan.page". "notes" has no dot and is kept
            // whole. ".hidden" trims to an empty name.
            fileHolder.nameText.setText(trimmedText  );
            // onClick parses this tag back to find the entry and its extension.
            fileHolder.nameText.setTag(position);
            // String.valueOf turns a null uri into the text "null", which the callbacks would then
            // receive.
            fileHolder.uriText.setText(String.valueOf(files.get(position).uri));

            // Skipping the memory cache means each bind reloads from the disk cache or the uri.
            Glide.with(context)
                    .load(files.get(position).uri)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .into(fileHolder.thumbnail);

    }

    @Override
    public int getItemCount() {
        return files.size();
    }
}
