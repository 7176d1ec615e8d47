/*
 * Lists the selectable color themes in a two-column grid and scrolls to the position saved under
 * theme_position. The grid is built from a table holding one style resource and two colors per
 * theme. Selections come back through ThemeAdapter's ThemeSelectionListener, which this activity
 * implements, and back returns to the caller.
 */
package com.renbera;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.ScanUtils;
import app.ui.ThemeColors;
import app.gallery.ThemeAdapter;

import java.util.ArrayList;
import java.util.List;

public class Theme extends AppCompatActivity implements ThemeAdapter.ThemeSelectionListener {

    public int[][] themeColors;
    public List<ThemeColors> themes;
    public RecyclerView themeList;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(Activity.RESULT_OK);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Language and dark mode are applied before super.onCreate and before the layout is
        // inflated.
        ScanUtils.applyLanguage(this);
        ScanUtils.applyDarkMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        // Called before ScanUtils.prefs is read at the end of onCreate.
        ScanUtils.initPreferences(this);
        themeList = findViewById(R.id.list);
        themeList.setLayoutManager(new GridLayoutManager(Theme.this, 2));
        // Each row is a style resource id followed by two colors parsed from hex strings into ARGB
        // ints. The first row uses 0 in place of a style id, and the 22 rows give 22 grid cells,
        // positions 0 to 21.
        themeColors = new int[][]{
                {0, Color.parseColor("#009688"), Color.parseColor("#007668")},
                {R.style.Theme1, Color.parseColor("#ff0000"), Color.parseColor("#cc0000")},
                {R.style.Theme2, Color.parseColor("#00ff00"), Color.parseColor("#00cc00")},
                {R.style.Theme3, Color.parseColor("#0000ff"), Color.parseColor("#0000cc")},
                {R.style.Theme4, Color.parseColor("#F44336"), Color.parseColor("#B44336")},
                {R.style.Theme5, Color.parseColor("#E91E63"), Color.parseColor("#a91E63")},
                {R.style.Theme6, Color.parseColor("#9C27B0"), Color.parseColor("#4C0E57")},
                {R.style.Theme7, Color.parseColor("#673AB7"), Color.parseColor("#3F1D63")},
                {R.style.Theme8, Color.parseColor("#3F51B5"), Color.parseColor("#1A2668")},
                {R.style.Theme9, Color.parseColor("#2196F3"), Color.parseColor("#0B5188")},
                {R.style.Theme10, Color.parseColor("#4CAF50"), Color.parseColor("#135A16")},
                {R.style.Theme11, Color.parseColor("#009688"), Color.parseColor("#02534C")},
                {R.style.Theme12, Color.parseColor("#8BC34A"), Color.parseColor("#497319")},
                {R.style.Theme13, Color.parseColor("#FFC107"), Color.parseColor("#A87F04")},
                {R.style.Theme14, Color.parseColor("#FF5722"), Color.parseColor("#9F2D0A")},
                {R.style.Theme15, Color.parseColor("#B71C1C"), Color.parseColor("#7A0909")},
                {R.style.Theme16, Color.parseColor("#880E4F"), Color.parseColor("#430225")},
                {R.style.Theme17, Color.parseColor("#004D40"), Color.parseColor("#012922")},
                {R.style.Theme18, Color.parseColor("#BF360C"), Color.parseColor("#7E1F03")},
                {R.style.Theme19, Color.parseColor("#C8C8C8"), Color.parseColor("#646464")},
                {R.style.Theme20, Color.parseColor("#646464"), Color.parseColor("#3A3A3A")},
                {R.style.Theme21, Color.parseColor("#3A3A3A"), Color.parseColor("#141414")},
        };
        themes = new ArrayList<ThemeColors>();
        ThemeColors d;
        // Rows are added in table order, so a grid position equals its row index.
        for (int i = 0; i < themeColors.length; i++) {
            int[] row = themeColors[i];
            d = new ThemeColors(row[0], row[1], row[2]);
            themes.add(d);
        }

        // The activity is passed both as context and as the selection listener.
        themeList.setAdapter(new ThemeAdapter(themes, Theme.this, Theme.this, this));
        // Scrolls to the stored position, defaulting to 0, the first entry. This only brings that
        // cell into view and does not select it.
        themeList.getLayoutManager().scrollToPosition(ScanUtils.prefs.getInt("theme_position", 0));
    }
}
