/*
 * Keeps each preference's summary showing its current value. A list shows its selected entry
 * label, and a text field shows its stored string, or "Default" when no value is stored. All
 * summaries are refreshed on resume. A single one is refreshed on each change through a listener
 * registered in onCreate and removed in onDestroy.
 */
package app.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;

import com.renbera.R;

public class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final void updatePreferenceSummary(Preference p, String key)
    {
        // findPreference returns null for keys that are not in this screen, so those changes are
        // ignored.
        if (p == null) return;
        if (p instanceof ListPreference)
        {
            ListPreference listPreference = (ListPreference) p;
            // getEntry gives the label of the selected value, not the stored value itself. It is
            // null when nothing is selected.
            p.setSummary(listPreference.getEntry());
        }
        else if (p instanceof EditTextPreference)
        {
            p.setSummary(getPreferenceManager()
                    .getSharedPreferences()
                    .getString(key, "Default"));
        }

        // A nested screen has no value of its own, so its children are updated instead.
        if (p instanceof PreferenceScreen) {
            updatePreferenceSummaries((PreferenceScreen) p);
        }
    }

    /**
     * Walks two levels: direct children, and the children of any group. Deeper items are reached
     * only when they sit inside a nested PreferenceScreen.
     */
    public void updatePreferenceSummaries(PreferenceScreen p) {
        for (int i=0; i < p.getPreferenceCount(); i++) {
            Preference pref = p.getPreference(i);
            if (pref instanceof PreferenceGroup) {
                PreferenceGroup group = (PreferenceGroup)pref;
                for (int j=0; j < group.getPreferenceCount(); j++) {
                    Preference innerPref = group.getPreference(j);
                    updatePreferenceSummary(innerPref, innerPref.getKey());
                }
            } else {
                updatePreferenceSummary(pref, pref.getKey());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);

        PreferenceScreen p = getPreferenceScreen();
        // Registering here lets each later change update its summary immediately while the
        // fragment exists.
        p.getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering mirrors the registration in onCreate, so the shared preferences stop
        // calling back into a destroyed fragment.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        PreferenceScreen p = getPreferenceScreen();
        // The full refresh on resume covers values that changed while the fragment was not
        // showing.
        updatePreferenceSummaries(p);

    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        Preference pref = findPreference(key);
        updatePreferenceSummary(pref, key);

    }

}
