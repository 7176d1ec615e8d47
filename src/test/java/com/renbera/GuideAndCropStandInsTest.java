/*
 * Robolectric tests that drive two library screens through the app's own callers: the showcase
 * GuideView laid over MainActivity, and uCrop's UCropActivity launched from ImageViewer. jpeg()
 * writes a solid red JPEG of a given size, and touch() sends a down, move and up sequence to a
 * view. Each test builds the app-side activity first and then reaches the library view from it. It
 * checks the effect back in the app: preferences and the next started activity in one test, the
 * page file overwritten by the crop in the other.
 */
package com.renbera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import app.export.StoragePaths;
import app.ui.database.FolderStore;

/** The stand-in rules that the guide and uCrop jobs rest on, through their callers: a tap on the guide's target, uCrop's crop frame. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuideAndCropStandInsTest {

    /**
     * The crop test reads back only the JPEG's size, so the colour and quality 95 matter only for
     * producing a decodable file.
     */
    private static File jpeg(File f, int w, int h) throws Exception {
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return f;
    }

    /** A finger down at (x0, y0), moved to and lifted at (x1, y1). */
    private static void touch(View v, float x0, float y0, float x1, float y1) {
        // All three events share one timestamp, so the gesture has zero duration.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void tapOnTheGuidesTargetDismissesItAndRunsTheTarget() throws Exception {
        // AsyncTasks run at once on the calling thread, so any task started below completes inside
        // the call that starts it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        FolderStore store = new FolderStore(RuntimeEnvironment.getApplication());
        store.ensureFolder("One");
        // Gives MainActivity one folder, "One", holding a 16 x 16 page.
        store.addImage("One", jpeg(new File(StoragePaths.getScannedFolder(), "One/1.jpg"), 16, 16));
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        MainActivity a = c.setup().get();
        // The camera and gallery keys are set to true, then pause and resume let the activity show
        // a guide. Idling for 300 ms lets it appear.
        PreferenceManager.getDefaultSharedPreferences(a).edit().putBoolean(a.getString(R.string.open_camera), true)
                .putBoolean(a.getString(R.string.open_gallery), true).commit();
        c.pause().resume();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        // The guide is taken to be the decor view's last child, the view added most recently.
        smartdevelop.ir.eram.showcaseviewlib.GuideView guide = (smartdevelop.ir.eram.showcaseviewlib.GuideView) decor.getChildAt(decor.getChildCount() - 1);
        View target = a.findViewById(R.id.imageViewQRCodeGenerator);
        int[] g = new int[2], t = new int[2];
        guide.getLocationInWindow(g);
        target.getLocationInWindow(t);
        // Converts the target's centre into the guide's own coordinates: the target's window
        // position minus the guide's, plus half its size. For example, a 100 x 50 target at (40,
        // 200) with the guide at (0, 0) gives (90, 225).
        float x = t[0] - g[0] + target.getWidth() / 2f, y = t[1] - g[1] + target.getHeight() / 2f;
        // Drops activities started during setup, so the next started activity can only come from
        // the tap.
        shadowOf(a).clearNextStartedActivities();

        // A tap at (1, 1), away from the target, leaves the guide attached.
        touch(guide, 1, 1, 1, 1);
        assertEquals(decor, guide.getParent());
        // A tap on the target removes the guide, stores true under the QR code generator key and
        // starts QRCodeGenerator.
        touch(guide, x, y, x, y);
        assertNull(guide.getParent());
        assertEquals(true, PreferenceManager.getDefaultSharedPreferences(a).getBoolean(a.getString(R.string.qr_code_generator), false));
        assertEquals(QRCodeGenerator.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void uCropWritesTheChosenRectangleAndTheViewerSavesIt() throws Exception {
        File page = jpeg(new File(StoragePaths.getScannedFolder(), "Doc/1.jpg"), 40, 30);
        ImageViewer viewer = Robolectric.buildActivity(ImageViewer.class, new Intent(RuntimeEnvironment.getApplication(),
                ImageViewer.class).setData(Uri.fromFile(page)).putExtra("FolderName", "Doc")).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        shadowOf(viewer).clickMenuItem(R.id.buttonCropRotate);
        ShadowActivity.IntentForResult ucrop = shadowOf(viewer).getNextStartedActivityForResult();
        // uCrop runs for real on the intent ImageViewer built, so the extras the viewer set reach
        // UCropActivity.
        Activity crop = Robolectric.buildActivity(com.yalantis.ucrop.UCropActivity.class, ucrop.intent).setup().get();
        // The crop frame is taken to be the first child of the content layout's first child.
        View frame = ((ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // The 40 x 30 image is fitted into the frame and centred. For example, a 400 x 600 frame
        // gives scale min(10, 20) = 10, so the image is drawn 400 x 300 at left 0 and top 150.
        float scale = Math.min(frame.getWidth() / 40f, frame.getHeight() / 30f);
        float left = (frame.getWidth() - 40 * scale) / 2, top = (frame.getHeight() - 30 * scale) / 2;
        // The right edge is dragged to the middle: the left half stays.
        touch(frame, left + 40 * scale, top + 15 * scale, left + 20 * scale, top + 15 * scale);
        // button1 confirms the crop, and uCrop sets its result.
        crop.findViewById(android.R.id.button1).performClick();

        Intent result = shadowOf(crop).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // Handing uCrop's result to the viewer makes it save the cropped output over the page,
        // which then decodes as 20 x 30.
        shadowOf(viewer).receiveResult(ucrop.intent, Activity.RESULT_OK, result);
        ShadowLooper.idleMainLooper();
        Bitmap saved = BitmapFactory.decodeFile(page.getPath());
        assertEquals(20, saved.getWidth());
        assertEquals(30, saved.getHeight());
    }
}
