package app.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renbera.R;

import app.ui.Dimensions;
import app.ui.ScanUtils;

import java.util.List;

/**
 * Shows one preview card per Dimensions entry. The card's click listener comes from
 * app.gallery.ThemeClickListener, not from the onClick/onLongClick methods of this class.
 */
public class ThemeAdapter extends RecyclerView.Adapter implements View.OnClickListener, View.OnLongClickListener {
    
    public interface ThemeClickListener {
    }

    public static class ThemeViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ConstraintLayout toolBar;
        public FloatingActionButton fab;

        public ThemeViewHolder(View v) {
            super(v);
            this.cardView = (CardView) v.findViewById(R.id.cardViewThemeBorder);
            this.toolBar = (ConstraintLayout) v.findViewById(R.id.constraintLayoutToolBar);
            this.fab = (FloatingActionButton) v.findViewById(R.id.floatingActionButton);
        }
    }

    public final Activity activity;
    public ThemeClickListener listener;
    public List<Dimensions> themes;

    public ThemeAdapter(List<Dimensions> themes, Activity activity, Context context, ThemeClickListener listener) {
        this.themes = themes;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.themes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder themeViewHolder, int i) {
        // This cast holds because onCreateViewHolder only ever returns a ThemeViewHolder.
        ThemeViewHolder themeViewHolder2 = (ThemeViewHolder) themeViewHolder;
        ScanUtils.initPreferences(this.activity);
        // -16777216 is 0xFF000000, which is opaque black as an ARGB colour int. Every card gets
        // the same border colour.
        themeViewHolder2.cardView.setCardBackgroundColor(-16777216);
        // The listener captures i at bind time. Items must be rebound after the themes list
        // changes, or a tap reports the old index.
        themeViewHolder2.cardView.setOnClickListener(new app.gallery.ThemeClickListener(this, i));
        // Here the entry's width field is used as the toolbar colour int and its height field as
        // the FAB tint.
        themeViewHolder2.toolBar.setBackgroundColor(this.themes.get(i).width);
        themeViewHolder2.fab.setBackgroundTintList(ColorStateList.valueOf(this.themes.get(i).height));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createThemeViewHolder(viewGroup);
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    public ThemeViewHolder createThemeViewHolder(ViewGroup viewGroup) {
        // The parent is passed so the layout params from the XML are kept. attachToRoot is false
        // because RecyclerView attaches the row itself.
        return new ThemeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.theme_preview_laout, viewGroup, false));
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning true marks the long click as consumed.
        return true;
    }
}
