package app.ui;

import android.util.Log;

import com.google.android.material.tabs.TabLayout;
import com.renbera.MainActivity;

import app.ui.config.EffectConstants;

public class TabSelectListener implements TabLayout.d_2 {
    public final MainActivity activity;

    public TabSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(TabLayout.g_2 tab) {

    }

    @Override
    public void b(TabLayout.g_2 tab) {

    }

    /**
     * Logs the old selection, stores the name from tabNames at index tab.d, then reloads the
     * documents for it.
     */
    @Override
    public void c(TabLayout.g_2 tab) {
        Log.e("ssss", "onTabSelected: " + EffectConstants.selectedTab);
        EffectConstants.selectedTab = activity.tabNames[tab.d];
        activity.reloadDocuments();
    }
}
