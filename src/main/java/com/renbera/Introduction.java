/*
 * Splash screen that animates a rotating ring and a sliding logo, then hands off to
 * IntroFinishRunnable after a delay. The delay is read from "timetoclose", default 1000 ms, and
 * that key is then set to 100, so a later launch on the same day waits 100 ms. When the day of
 * month differs from "lastopened", the delay becomes 5000 ms and the day is stored.
 */
package com.renbera;

import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.IntroFinishRunnable;
import app.ui.ScanUtils;

import java.util.Date;

public class Introduction extends AppCompatActivity {
    public Animation slideAnimation, rotateAnimation;
    public ImageView logoTextImage, outerRingImage;
    /**
     * The 6000 is always replaced in onCreate.
     */
    public int closeDelayMs = 6000;
    public boolean closeAllowed = false;
    public String lastSeenMessageDate;
    public final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.introduction);
        outerRingImage = findViewById(R.id.imageViewouterringsmall);
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        outerRingImage.setAnimation(rotateAnimation);
        logoTextImage = findViewById(R.id.imageViewlogotextonly);
        slideAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_from_bottom);
        logoTextImage.setAnimation(slideAnimation);
        ScanUtils.initPreferences(this);
        lastSeenMessageDate = ScanUtils.prefs.getString("lastSeenedMessageDate", "");
        // Only the two-digit day of month, such as "07", is compared with "lastopened".
        String date = DateFormat.format("dd", new Date()).toString();
        String lastOpened = ScanUtils.prefs.getString("lastopened", "");
        closeDelayMs = ScanUtils.prefs.getInt("timetoclose", 1000);
        ScanUtils.prefsEditor.putInt("timetoclose", 100).apply();
        // The first launch of a day shows the intro longer
        if (!lastOpened.equals(date)) {
            closeDelayMs = 5000;
            ScanUtils.prefsEditor.putString("lastopened", date);
            ScanUtils.prefsEditor.apply();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Sets closeAllowed, then starts the finish runnable 100 ms later.
                closeAllowed = true;
                handler.postDelayed(new IntroFinishRunnable(Introduction.this), 100);
            }
        }, closeDelayMs);
    }

    @Override
    public void onDestroy() {
        // A splash left early must not open the next screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
