package com.renbera;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import c.b.c.i_2;

import app.ui.SettingsFragment;

public class SettingsActivity extends i_2 {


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
