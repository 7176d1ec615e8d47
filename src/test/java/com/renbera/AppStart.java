/*
 * Walks the app through its first screens under Robolectric and records each one, with no
 * assertions. The single test resolves the launch intent to an activity class, builds that class
 * through setup and hands it to show. show renders the decor view into a PNG under target/screens
 * and then calls printTexts, which prints the visible texts. The next intent to run is whatever
 * the current screen started.
 */
package com.renbera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The host that starts the app here: the launcher activity of the manifest, started as the
 * system starts it; each activity a screen starts is started in turn. Every screen shown is
 * saved as target/screens/N-Name.png and its visible texts are printed.
 * Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.renbera");
        // At most five screens are walked. The loop also ends when a screen starts nothing, since
        // getNextStartedActivity then yields null.
        for (int screen = 1; intent != null && screen <= 5; screen++) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(intent, 0);
            // An intent that the package manager cannot resolve ends the walk instead of failing
            // the test.
            if (info == null) break;
            Activity activity = Robolectric.buildActivity(
                    Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
            // Work posted to the main looper during setup runs here, before the screen is drawn.
            ShadowLooper.idleMainLooper();
            show(screen, activity);
            // Six seconds of main-looper time let delayed posts, such as a timed move to the next
            // screen, run before the started intent is read.
            ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void show(int screen, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap refuses a width or height of zero, so a decor view that has not been laid
        // out still gets a 1 x 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
        // mkdirs runs for every screen but does nothing once the folder exists.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + screen + ": " + activity.getClass().getName() + " -> " + file);
        printTexts(root);
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree
        // prints nothing, even its visible children.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
