/*
 * Shows the images of a single folder, picked by folderIndex, as thumbnail rows whose checkboxes
 * mirror that folder's selected list. Every row handler casts the listener to GalleryView: a
 * checkbox tap or a long press reports the folder and position through onFileTapped, and a long
 * press also flips the box. A thumbnail tap opens the image in ImageViewer, or, when the gallery
 * was launched with GET_CONTENT, shows a preview dialog. That dialog carries a selection checkbox
 * copied from the row, plus close and proceed buttons. Rows reuse a tagged holder as in a plain
 * list adapter.
 */
package app.gallery.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.renbera.GalleryView;
import com.renbera.ImageViewer;
import com.renbera.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.ui.PhotoCheckListener;
import app.ui.GalleryDialogDismissListener;
import app.ui.PreviewProceedListener;
import app.ui.ImageFolder;
import app.ui.ScanUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class PhotosFolderAdapter extends ArrayAdapter<ImageFolder> implements View.OnClickListener, View.OnLongClickListener {

    public ArrayList<ImageFolder> folders = new ArrayList<>();

    public Context context;

    /**
     * Index into folders of the one folder listed here; the count, the checked states and every
     * path go through it.
     */
    public int folderIndex;

    /**
     * Must be a GalleryView at runtime, since each row handler casts it to reach onFileTapped,
     * launchIntent and activity methods.
     */
    public SelectionListener listener;

    public PhotosFolderAdapter(Context context, ArrayList<ImageFolder> folders, int folderIndex, SelectionListener listener) {
        super(context, R.layout.adapter_photosfolder, folders);
        this.folders = folders;
        this.context = context;
        this.folderIndex = folderIndex;
        this.listener = listener;
    }
    /**
     * The adapter's own click and long-click callbacks do nothing; the row views get their own
     * listeners in getView.
     */
    @Override
    public void onClick(View v) {
    }
    @Override
    public boolean onLongClick(View v) {
        return false;
    }
    @Override
    public int getCount() {
        return folders.get(folderIndex).paths.size();
    }
    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getItemViewType(int position) {
        // One view type for every row: getView binds each row in full, and the type count is read
        // only when the adapter is set, so a position-based type would outgrow it.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return folders.get(folderIndex).paths.size() > 0 ? folders.get(folderIndex).paths.size() : 1;
    }
    /**
     * Overwritten on every getView call, so it only ever points at the holder of the row bound
     * last.
     */
    public PhotoViewHolder holder;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new PhotoViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_photosfolder, parent, false);

            holder.folderName = (TextView) convertView.findViewById(R.id.tv_folder);
            holder.folderCount = (TextView) convertView.findViewById(R.id.tv_folder2);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);

            convertView.setTag(holder);
        }
        else {
            holder = (PhotoViewHolder) convertView.getTag();
        }

        holder.folderName.setVisibility(View.GONE);
        holder.folderCount.setVisibility(View.GONE);
        // The folder's checkBoxVisibility field is passed as the visibility constant, so it must hold
        // VISIBLE, INVISIBLE or GONE.
        holder.checkBox.setVisibility(folders.get(folderIndex).checkBoxVisibility);
        // The checked state is read from the folder's selected list at the same position, so that
        // list must be at least as long as paths; a recycled row is reset from it on each bind.
        holder.checkBox.setChecked(folders.get(folderIndex).selected.get(position));

        // Click listener for selecting item

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            // Tapping the box only reports the folder and position; this handler changes no
            // adapter state itself.
            @Override
            public void onClick(View v) {
                ((GalleryView) listener).onFileTapped(folderIndex, position);
            }
        });


        // Click listener for opening image

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String file = folders.get(folderIndex).paths.get(position);
                GalleryView galleryView = (GalleryView) listener;
                Uri uri = ScanUtils.getFileUri(galleryView, new File(file));
                // GET_CONTENT means another app asked to pick a file; a null or any other action
                // opens the image in the full viewer instead.
                if (galleryView.launchIntent.getAction() != null && galleryView.launchIntent.getAction().equals("android.intent.action.GET_CONTENT")) {
                    // Picking a file for another app: show a preview with selection controls
                    String uriString = uri.toString();
                    AlertDialog.Builder builder = new AlertDialog.Builder(galleryView);
                    View previewView = LayoutInflater.from(galleryView)
                            .inflate(R.layout.image_preview_selection,
                                    (ViewGroup) galleryView.findViewById(android.R.id.content), false);
                    builder.setView(previewView);
                    // The dialog is already showing when the image is set, so if the bitmap cannot
                    // be read it stays open with an empty preview.
                    AlertDialog dialog = builder.show();
                    try {
                        ((SubsamplingScaleImageView) previewView.findViewById(R.id.imageViewPreview))
                                .setImage(ImageSource.bitmap(MediaStore.Images.Media.getBitmap(galleryView.getContentResolver(),
                                        Uri.parse(uriString))));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    ((TextView) previewView.findViewById(R.id.textViewImageName))
                            .setText(String.format("%s\n\n%s\n", new File(Uri.parse(uriString).getPath()).getName(),
                                    galleryView.getString(R.string.alertSingleFileSelection)));
                    CheckBox previewCheckBox = (CheckBox) previewView.findViewById(R.id.checkBox);
                    // Walks three parents up from the tapped thumbnail to the row's RelativeLayout
                    // to reach the list checkbox, so the row layout must keep that nesting or the
                    // cast fails.
                    CheckBox adapterCheckBox = (CheckBox) ((RelativeLayout) view.getParent().getParent().getParent())
                            .findViewById(R.id.checkBox);
                    // Set before the listener is attached, so mirroring the list state does not
                    // fire PhotoCheckListener.
                    previewCheckBox.setChecked(adapterCheckBox.isChecked());
                    // The listener is given the folder, the position, the list checkbox and the
                    // dialog along with the file's URI string.
                    previewCheckBox.setOnCheckedChangeListener(new PhotoCheckListener(galleryView, uriString, folderIndex, position, adapterCheckBox, dialog));
                    previewView.findViewById(R.id.closeButton).setOnClickListener(new GalleryDialogDismissListener(galleryView, dialog));
                    previewView.findViewById(R.id.buttonProceed).setOnClickListener(new PreviewProceedListener(galleryView, uriString, dialog));
                } else {
                    Intent intent = new Intent(galleryView, ImageViewer.class);
                    intent.setData(uri);
                    galleryView.startActivity(intent);
                    // The viewer opens with a zoom-in animation, and the gallery is given no exit
                    // animation.
                    galleryView.overridePendingTransition(R.anim.zoomin, R.anim.noanimation);
                }
            }
        });


        // Long click listener for selection

        holder.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Found by the same three-parent walk as in the click handler, so it depends on
                // the same layout nesting.
                final CheckBox adapterCheckBox = (CheckBox) ((RelativeLayout) v.getParent().getParent().getParent()).findViewById(R.id.checkBox);
                ((GalleryView) listener).onFileTapped(folderIndex, position);
                // After reporting the tap, the box is flipped by hand, because a long press on the
                // thumbnail does not reach the checkbox.
                if (adapterCheckBox.isChecked()) {
                    adapterCheckBox.setChecked(false);
                } else {
                    adapterCheckBox.setChecked(true);
                }
                // Returning true consumes the long press, so the thumbnail's click handler does
                // not fire as well.
                return true;
            }
        });

        // Padding is reset to zero on each bind. The Glide load below caches on disk but skips the
        // memory cache, so each rebind reads the thumbnail back from disk.
        holder.thumbnail.setPadding(0, 0, 0, 0);
        // Load the thumbnail from the file path
        Glide.with(context)
                .load("file://" + folders.get(folderIndex).paths.get(position))
                .diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true)
                .into(holder.thumbnail);
        return convertView;
    }

    public static class PhotoViewHolder {
        public TextView folderName;
        public TextView folderCount;
        public ImageView thumbnail;
        public CheckBox checkBox;
    }

    /**
     * Declares no methods; it serves only as the listener's type, and that listener is cast to
     * GalleryView wherever it is used.
     */
    public interface SelectionListener {
    }

}
