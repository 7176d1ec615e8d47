package app.ui;

import android.util.Log;

import com.google.android.material.tabs.TabLayout;
import com.renbera.MainActivity;

import app.ui.effects.EffectConstants;

public class TabSelectListener implements TabLayout.OnTabSelectedListener {
    public final MainActivity activity;

    public TabSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Logs the old selection, stores the name from tabNames at the tab's position, then reloads the
     * documents for it.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Log.e("ssss", "onTabSelected: " + EffectConstants.currentTag);
        EffectConstants.currentTag = activity.tabNames[tab.getPosition()];
        activity.reloadDocuments();
    }
}
