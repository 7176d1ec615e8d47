/*
 * Shows saved signature images, loaded by Glide from the path strings in signatures, with a delete
 * icon on each row. The delete icon gets a DeleteSignatureListener and the image a
 * UseSignatureListener, both carrying the bound position. Those listeners read paths from the
 * activity's signaturePaths, not from this adapter's list. A row's position therefore only matches
 * its image when both lists hold the same paths in the same order.
 */
package app.theme.editor;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renbera.R;

import java.util.ArrayList;

public class SignatureAdapter extends RecyclerView.Adapter {

    public class SignatureViewHolder extends RecyclerView.ViewHolder {
        public ImageView deleteView;
        public ImageView imageView;

        public SignatureViewHolder(View signatureView) {
            super(signatureView);
            this.imageView = signatureView.findViewById(R.id.iv_signature);
            this.deleteView = signatureView.findViewById(R.id.iv_dlt_signature);
        }
    }

    public Activity activity;
    public ArrayList<String> signatures;

    public SignatureAdapter(Activity mContext, ArrayList<String> sItems) {
        this.activity = mContext;
        this.signatures = sItems;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SignatureViewHolder myViewHolder = (SignatureViewHolder) holder;
        // Glide loads the image asynchronously and sets it when ready, so binding returns without
        // waiting for the file.
        Glide.with(this.activity).load(this.signatures.get(position)).into(myViewHolder.imageView);
        myViewHolder.deleteView.setOnClickListener(new DeleteSignatureListener(this, position));
        myViewHolder.imageView.setOnClickListener(new UseSignatureListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SignatureViewHolder(LayoutInflater.from(activity).inflate(R.layout.signature_list_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return signatures.size();
    }
}
