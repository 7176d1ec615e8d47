/*
 * Binds a list of ThemeColors entries to preview cards in a RecyclerView. onCreateViewHolder
 * inflates theme_preview_laout, and the holder looks up the card, the toolbar strip and the FAB
 * once. onBindViewHolder then paints the toolbar with the entry's mainColor and tints the FAB with
 * its darkColor. Each card gets a ThemeClickListener built from this adapter and the bound
 * position, so card clicks are handled outside this class. The constructor keeps the caller's list
 * reference rather than a copy, so changes to it show only after the adapter is notified.
 */
package app.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renbera.R;

import app.ui.ScanUtils;
import app.ui.ThemeColors;

import java.util.List;

/**
 * Shows one preview card per ThemeColors entry. The card's click listener comes from
 * app.gallery.ThemeClickListener, not from the onClick/onLongClick methods of this class.
 */
public class ThemeAdapter extends RecyclerView.Adapter implements View.OnClickListener, View.OnLongClickListener {
    
    public interface ThemeSelectionListener {
    }

    public static class ThemeViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ConstraintLayout toolBar;
        public FloatingActionButton fab;

        /**
         * Views are looked up once per holder, so rebinding a recycled card only sets its colours
         * and listener.
         */
        public ThemeViewHolder(View v) {
            super(v);
            this.cardView = v.findViewById(R.id.cardViewThemeBorder);
            this.toolBar = v.findViewById(R.id.constraintLayoutToolBar);
            this.fab = v.findViewById(R.id.floatingActionButton);
        }
    }

    public final Activity activity;
    public ThemeSelectionListener listener;
    public List<ThemeColors> themes;

    public ThemeAdapter(List<ThemeColors> themes, Activity activity, Context context, ThemeSelectionListener listener) {
        this.themes = themes;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.themes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ThemeViewHolder holder = (ThemeViewHolder) viewHolder;
        ScanUtils.initPreferences(this.activity);
        // Every card gets the same border colour.
        holder.cardView.setCardBackgroundColor(Color.BLACK);
        // A new listener is made on each bind so that a recycled card carries the position it now
        // shows, not the one it showed before.
        holder.cardView.setOnClickListener(new ThemeClickListener(this, i));
        // The main colour is the toolbar's, the dark one the FAB tint.
        holder.toolBar.setBackgroundColor(this.themes.get(i).mainColor);
        holder.fab.setBackgroundTintList(ColorStateList.valueOf(this.themes.get(i).darkColor));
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
        return new ThemeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.theme_preview_laout, viewGroup, false));
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning true marks the long press as consumed, so no click follows it.
        return true;
    }
}
