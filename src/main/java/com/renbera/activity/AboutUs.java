package com.renbera.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.renbera.R;

import app.ui.ScanUtils;

/**
 * The about screen, opened from the drawer header and the about_us menu items: the app's name,
 * its version and what it does.
 */
public class AboutUs extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ScanUtils.applyLanguage(this);
        ScanUtils.applyDarkMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);
    }
}
