/*
 * Robolectric tests for taking pages with a camera: choosing between the in-app CameraView and the
 * system camera, a shot passing through the crop screen back into a document, the double capture
 * mode, and the permission and cancel rules. setUp draws a page into a file, names it in a system
 * property for DocumentCamera and grants the camera permission. camera builds CameraView
 * activities and records each in the static started list, which tearDown empties after releasing
 * each open camera. Page counts are read back through FolderStore, and results are passed between
 * screens by hand with receiveResult.
 */
package com.renbera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import app.export.StoragePaths;
import app.ui.ScanUtils;
import app.ui.database.FolderStore;
import app.ui.effects.EffectConstants;
import camera.DocumentCamera;

/** Jobs of camera choice, the in-app camera and its capture modes, and the system camera, then their rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // AsyncTask work runs inline on the calling thread, so its result is ready as soon as the
        // call returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        PagesJobsTest.documentsUnderStorageRoot();
        // captureMode is static and outlives a test, so it is cleared here to keep a mode chosen
        // in one test out of the next.
        EffectConstants.captureMode = null;
        // The camera device of this run sees a light page on a dark desk.
        Bitmap b = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF303030);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        // The white rectangle spans 40..200 by 50..270 inside the 240 x 320 frame, which leaves a
        // dark margin on every side. The outline test relies on that margin.
        new Canvas(b).drawRect(40, 50, 200, 270, paint);
        File page = new File(app.getCacheDir(), "desk.png");
        try (FileOutputStream out = new FileOutputStream(page)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The permission test clears this property to get a run in which no camera can open.
        System.setProperty(DocumentCamera.IMAGE_PROPERTY, page.getPath());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        System.clearProperty(DocumentCamera.IMAGE_PROPERTY);
        // Each activity built by camera is listed in started so its camera is released here. One
        // whose camera never opened has camera null and is skipped.
        for (CameraView c : started) if (c.camera != null) c.camera.release();
        started.clear();
    }

    /**
     * This list is shared by all tests because it is static; tearDown clears it after every test.
     */
    static final List<CameraView> started = new ArrayList<>();

    static CameraView camera(String calledFrom) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CameraView.class).putExtra("FolderName", "Doc");
        // A null calledFrom leaves the extra out, as in doubleModeCollectsShotsUntilDone.
        if (calledFrom != null) i.putExtra("calledFrom", calledFrom);
        CameraView c = Robolectric.buildActivity(CameraView.class, i).setup().get();
        started.add(c);
        PagesJobsTest.idle();
        return c;
    }

    static void shoot(CameraView c) {
        // The click is followed by idling, so the capture and the start of the crop screen have
        // run before the caller looks.
        c.findViewById(R.id.buttonCapture).performClick();
        PagesJobsTest.idle();
    }

    // ---- jobs ----

    @Test
    public void theChooserRemembersTheSystemCamera() throws Exception {
        // An empty defaultCamera makes the camera button show the chooser rather than open a
        // remembered camera.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("defaultCamera", "").commit();
        new PagesJobsTest().doc("Doc", 1);
        ScannedImages a = PagesJobsTest.start("Doc");
        a.findViewById(R.id.floatingActionButtonCamera).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) chooser.findViewById(R.id.checkBoxCamera)).setChecked(true);
        // The box is ticked before the choice, so the choice is stored: the pref reads system
        // right after this click.
        chooser.findViewById(R.id.constraintLayoutOpenSystemCamera).performClick();
        assertEquals("system", PagesJobsTest.pref("defaultCamera"));
        // The choice raises one more alert dialog. Its positive button is what starts the
        // ACTION_IMAGE_CAPTURE intent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PagesJobsTest.idle();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void aShotIsOutlinedCroppedAndReturned() throws Exception {
        // storage_folder names the DCIM subfolder that receives shots, which is checked through
        // shotFile below.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("storage_folder", "My Scans").commit();
        new PagesJobsTest().doc("Doc", 1);
        ScannedImages pages = PagesJobsTest.start("Doc");
        pages.findViewById(R.id.floatingActionButtonCamera).performClick();
        // The request is kept so the camera's result can be handed back to ScannedImages as the
        // answer to this exact request.
        Intent request = shadowOf(pages).getNextStartedActivity();
        CameraView c = camera("thisApp");
        // Detection finishes outside the main looper, so documentFound is polled up to 100 times
        // with 100 ms sleeps in between, about ten seconds in all.
        for (int i = 0; i < 100 && !Boolean.TRUE.equals(c.documentFound); i++) {
            Thread.sleep(100);
            PagesJobsTest.idle();
        }
        assertEquals(app.getString(R.string.pages_document_found), ((TextView) c.statusView).getText().toString());
        // The outline overlay holds the four corners of the detected page.
        assertEquals(4, ((CameraView.OutlineView) c.overlayView).corners.length);

        shoot(c);
        Intent crop = shadowOf(c).getNextStartedActivity();
        assertEquals(CropAndFilterActivity.class.getName(), crop.getComponent().getClassName());
        // This is the shot's own Uri. The result below must return it, not the Uri of the cropped
        // file.
        Uri shot = crop.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(new File(StoragePaths.getDcimDir(), "My Scans"), c.shotFile.getParentFile());
        File cropped = new File(app.getExternalCacheDir(), "temp.jpg");
        // A red JPEG is written to temp.jpg in the external cache, the file the crop result points
        // to.
        PagesJobsTest.jpeg(cropped, 0xFFFF0000);
        shadowOf(c).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra(Intent.EXTRA_STREAM, ScanUtils.getFileUri(c, cropped)));
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        assertEquals(List.of(shot), ScanUtils.getUrisFromIntent(shadowOf(c).getResultIntent()));
        // The cropped bytes replace the shot file, so its length equals that of cropped. The
        // document still has its single page until ScannedImages gets the result.
        assertEquals(cropped.length(), c.shotFile.length());
        assertEquals(1, new FolderStore(app).getPages("Doc").size());
        // Passing on the camera's result intent imports the shot as the second page, Doc/2.jpg,
        // with the cropped length.
        shadowOf(pages).receiveResult(request, Activity.RESULT_OK, shadowOf(c).getResultIntent());
        PagesJobsTest.idle();
        assertEquals(cropped.length(), new File(StoragePaths.getScannedFolder(), "Doc/2.jpg").length());
        assertEquals(2, new FolderStore(app).getPages("Doc").size());
    }

    @Test
    public void doubleModeCollectsShotsUntilDone() throws Exception {
        CameraView c = camera(null);
        // The first pick cancels: the mode dialog closes and captureMode stays null.
        c.findViewById(R.id.buttonCaptureMode).performClick();
        Dialog mode = ShadowDialog.getLatestDialog();
        mode.findViewById(R.id.textViewCancelMode).performClick();
        assertFalse(mode.isShowing());
        assertEquals(null, EffectConstants.captureMode);
        c.findViewById(R.id.buttonCaptureMode).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.textViewDoubleMode).performClick();
        assertEquals("Double", EffectConstants.captureMode);
        assertEquals(View.VISIBLE, c.doubleModeLayout.getVisibility());

        // In double mode a shot is added to the collection and does not finish the activity. Two
        // shots give the count text for 2.
        shoot(c);
        shoot(c);
        assertFalse(c.isFinishing());
        assertEquals(app.getString(R.string.pages_shots, 2), ((TextView) c.findViewById(R.id.textViewShotCount)).getText().toString());
        // Done returns every collected shot, here two distinct Uris, and finishes the activity.
        c.findViewById(R.id.buttonDoubleDone).performClick();
        Intent result = shadowOf(c).getResultIntent();
        List<Uri> shots = ScanUtils.getUrisFromIntent(result);
        assertEquals(2, shots.size());
        assertNotEquals(shots.get(0), shots.get(1));
        assertTrue(c.isFinishing());
    }

    @Test
    public void theSystemCameraPhotoIsImported() throws Exception {
        new PagesJobsTest().doc("Doc", 1);
        ScannedImages a = PagesJobsTest.start("Doc");
        // The overflow item for the system camera starts ACTION_IMAGE_CAPTURE with an output Uri
        // under Captured. The file name is Img_ followed by 8 digits, an underscore and 6 digits.
        PagesJobsTest.popup(a, R.id.iv_more, R.id.openSystemCamera);
        Intent capture = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(output.getPath().matches(".*/Captured/Img_\\d{8}_\\d{6}\\.jpg"));
        Bitmap photo = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        // The JPEG is written through the content resolver to the output Uri, and the result below
        // carries no data. The import must therefore read the photo from that Uri.
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(new File(StoragePaths.getScannedFolder(), "Doc/2.jpg").length() > 0);
        assertEquals(2, new FolderStore(app).getPages("Doc").size());
    }

    // ---- rules ----

    @Test
    public void theCameraAsksForItsPermissionAndADenialClosesIt() {
        // With the permission denied, the camera activity asks for it and leaves camera null.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        CameraView c = camera("thisApp");
        assertEquals(Manifest.permission.CAMERA, shadowOf(c).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(null, c.camera);
        // The denial is delivered by hand under the activity's own request code. It closes the
        // screen with RESULT_CANCELED.
        c.onRequestPermissionsResult(CameraView.CAMERA_PERMISSION_REQUEST,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(c.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(c).getResultCode());

        // Without the image property and with the permission granted, no camera can open. The
        // activity then shows a toast and finishes at once.
        System.clearProperty(DocumentCamera.IMAGE_PROPERTY);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CameraView none = camera("thisApp");
        assertTrue(none.isFinishing());
        assertEquals(app.getString(R.string.pages_camera_unavailable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCancelledCropDropsTheShotAndBackReturnsNothing() {
        CameraView c = camera("thisApp");
        shoot(c);
        Intent crop = shadowOf(c).getNextStartedActivity();
        // A cancelled crop drops the shot from shots but keeps the camera screen open.
        shadowOf(c).receiveResult(crop, Activity.RESULT_CANCELED, null);
        assertFalse(c.isFinishing());
        assertTrue(c.shots.isEmpty());
        // With nothing collected, back finishes the activity with RESULT_CANCELED.
        c.onBackPressed();
        assertTrue(c.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(c).getResultCode());
    }
}
