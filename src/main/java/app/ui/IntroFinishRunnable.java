/*
 * Leaves the intro screen with a fade transition. It goes to either the main screen or the app
 * intro, depending on a stored date string.
 */
package app.ui;

import android.content.Intent;

import com.renbera.AppIntro;
import com.renbera.Introduction;
import com.renbera.MainActivity;
import com.renbera.R;

public class IntroFinishRunnable implements Runnable {
    public final Introduction introduction;

    public IntroFinishRunnable(Introduction introduction) {
        this.introduction = introduction;
    }

    @Override
    public void run() {
        // lastSeenMessageDate must be non-null when this runs, because equals is called on it.
        Intent intent;
        // Goes to MainActivity when lastSeenMessageDate equals the lastseendate string, otherwise
        // to AppIntro.
        if (introduction.lastSeenMessageDate.equals(introduction.getString(R.string.lastseendate))) {
            intent = new Intent(introduction, MainActivity.class);
        } else {
            intent = new Intent(introduction, AppIntro.class);
        }
        introduction.startActivity(intent);
        introduction.finish();
        // Calling overridePendingTransition right after startActivity and finish replaces the
        // default animation with the fade-in and fade-out pair.
        introduction.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }
}
