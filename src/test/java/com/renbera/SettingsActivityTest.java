/*
 * Checks that the summary of the storage-folder preference shows its value: first the default
 * text, then a new value right after it is saved to the default shared preferences.
 */
package com.renbera;

import static org.junit.Assert.assertEquals;

import android.preference.EditTextPreference;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void storageFolderSummaryFollowsItsValue() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        EditTextPreference folder = (EditTextPreference) activity.settingsFragment.findPreference("storage_folder");
        assertEquals("Default", folder.getSummary());

        // The value is changed in shared preferences rather than on the preference object, and
        // commit writes it synchronously.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("storage_folder", "Scans").commit();
        assertEquals("Scans", folder.getSummary());
    }
}
