/*
 * Robolectric tests that drive two screens end to end. Leaving the home screen with a saved visit
 * count must open the exit bottom sheet with no toast, and pressing OK must finish the activity.
 * The OCR screen must put the text recognised from a rendered PNG into its editor. Native graphics
 * mode is used so that bitmaps are really drawn and compressed. Each test seeds preferences or
 * files before building its activity, then runs the main looper so that posted work completes.
 */
package com.renbera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import app.export.StoragePaths;

/** The app's callers of the store and text-recognition stand-ins: the review branch on leaving the home screen, and OCR of an image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReviewAndTextRecognitionStandInsTest {

    @Test
    public void reviewBranchCompletesSilentlyIntoTheExitSheet() {
        StoragePaths.getDocumentsDir().mkdirs();
        // The visit count is saved with commit, which writes synchronously, before the activity is
        // built, so the home screen can read it from the start.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("noOfVisit", 4).commit();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Letting 300 ms of main-looper time pass runs delayed work before and after the back
        // press.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        home.onBackPressed();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof BottomSheetDialog);
        // A null latest toast shows that the review branch ended without raising any message.
        assertNull(ShadowToast.getTextOfLatestToast());
        exit.findViewById(R.id.buttonOK).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void recognisedTextFillsTheEditor() throws Exception {
        // The text is large, bold and black on a white 800x200 page, so recognition gets one
        // high-contrast line; the baseline at y 120 leaves room for the 66 px glyphs.
        Bitmap page = Bitmap.createBitmap(800, 200, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(66);
        paint.setFakeBoldText(true);
        new Canvas(page).drawText("RECEIPT TOTAL", 40, 120, paint);
        File png = new File(StoragePaths.getScannedFolder(), "Doc/1.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            page.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // These extras name the same folder, image name and extension as the PNG written above.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), OCR.class).putExtra("ImageName", "1")
                .putExtra("FolderName", "Doc").putExtra("FileExt", "png");
        OCR ocr = Robolectric.buildActivity(OCR.class, open).setup().get();
        EditText text = ocr.findViewById(R.id.editTextOCRText);
        // Polls at most 600 times at 50 ms each, about 30 seconds, running the main looper each
        // round so that posted results reach the editor, and stops as soon as any text appears.
        for (int i = 0; i < 600 && text.length() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("RECEIPT TOTAL", text.getText().toString().trim());
        assertTrue(ocr.progressDialog.isHidden() || !ocr.progressDialog.isAdded());
    }
}
