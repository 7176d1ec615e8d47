/*
 * Shows the app's intro slides on a coloured background and then moves on to MainActivity. A saved
 * "skipped" preference decides what Skip does: the first Skip only stores the flag and leaves,
 * while Done, a later Skip, a memory error while building the slides, and a low-memory callback
 * all go through finishIntro. finishIntro also stores a date string resource under
 * "lastSeenedMessageDate". ScanUtils.initPreferences must run before its prefs and prefsEditor are
 * used.
 */
package com.renbera;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.github.appintro.AppIntroFragment;

import app.ui.ScanUtils;

public class AppIntro  extends com.github.appintro.AppIntro {
    /**
     * Copy of the saved "skipped" preference, read once in onCreate and checked again when Skip is
     * pressed.
     */
    public boolean skipped;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScanUtils.initPreferences(this);
        skipped = ScanUtils.prefs.getBoolean("skipped", false);
        try {
            addSlide(AppIntroFragment.newInstance("Welcome to Scan Guru", "Scan your Document and do much more with them in this All in One App", R.drawable.appintroduction, Color.parseColor("#FF9800")));
            addSlide(AppIntroFragment.newInstance("Document Enhancement", "Automatic edge detection of the image captured or imported from gallery, and different magical colour filter will create a clear, sharp noise free document(s) including batch editing facility", R.drawable.appintroduction3, Color.parseColor("#009688")));
            addSlide(AppIntroFragment.newInstance("Image Tools", "Recognize: Text present in document, QR Code if any present\nEdit : Compress size, Colour, Contranst, Brightness edit, Crop, Rotate, Colour Filter\n jpg to png : Transparent Background\nImage to Pdf, Share and Save to Gallery", R.drawable.appintroduction2, Color.parseColor("#FF5722")));
            addSlide(AppIntroFragment.newInstance("Pdf Tools", "Reader : Save Last read position of each file for next use, Jump to Page, File Detail,Extract text, Share\nEditor : Rearrange Pages, Convert to image bundle and recreate as new pdf after various edit.", R.drawable.pdfedit, Color.parseColor("#00BCFA")));
            addSlide(AppIntroFragment.newInstance("Launch from Anywhere", "Launch Scan Guru with a image or pdf from any app in your device directly to View, Edit, Recognize Text and QR code in it.", R.drawable.appintroduction1, Color.parseColor("#E91E63")));
            addSlide(AppIntroFragment.newInstance("Get Started", "", R.drawable.areyouready, Color.parseColor("#FFC107")));
            setColorTransitionsEnabled(true);
            setVibrate(true);
            setSystemBackButtonLocked(true);
        } catch (OutOfMemoryError e) {
            finishIntro();
            e.printStackTrace();
        }
        // The custom Skip label is only set before the user has skipped once.
        if (!skipped) {
            setSkipText("Skip for Now");
        }
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        finishIntro();
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        if (skipped) {
            finishIntro();
        } else {
            // The first skip stores the flag but not the last-seen date, which only finishIntro
            // records.
            ScanUtils.prefsEditor.putBoolean("skipped", true).apply();
            startActivity(new Intent(this, MainActivity.class));
            finish();
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        }
    }

    public final void finishIntro() {
        // Stores the value of the lastseendate string resource, not the current time.
        ScanUtils.prefsEditor.putString("lastSeenedMessageDate", getString(R.string.lastseendate)).apply();
        startActivity(new Intent(this, MainActivity.class));
        finish();
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Each trim-memory callback, at any level, shows this toast, leaves the intro for
        // MainActivity and then recreates the activity.
        Toast.makeText(this, "Device Memory is Low", Toast.LENGTH_SHORT).show();
        finishIntro();
        recreate();
    }
}
