/*
 * Shows SettingsFragment as the whole screen, with no layout file of its own.
 */
package com.renbera;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.SettingsFragment;

public class SettingsActivity extends AppCompatActivity {


    public SettingsFragment settingsFragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
// Display the fragment as the main content.
        FragmentManager mFragmentManager = getFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager
                .beginTransaction();
        settingsFragment = new SettingsFragment();
        mFragmentTransaction.replace(android.R.id.content, settingsFragment);
        mFragmentTransaction.commit();
    }

}
