/*
 * Control runs through permission, then OpenCV startup, then the camera: onCreate either starts
 * OpenCV or waits for onRequestPermissionsResult, and the OpenCV callback then calls startCamera.
 * Preview frames arrive on the camera's thread, where onPreviewFrame finds the page and posts the
 * image and the hint to the UI thread. A capture writes shotFile, and CameraResultHandler then
 * leads to onImageSaved, which either starts the crop screen or calls addShot. Both paths end in
 * addShot, which decides from the static EffectConstants.captureMode whether to keep collecting or
 * to finish through returnShots. shotFile and shotUri belong to the latest shot only and must stay
 * unchanged until its crop result returns.
 */
package com.renbera;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;

import java.io.File;
import java.util.ArrayList;

import app.export.StoragePaths;
import app.ui.CameraActivityCallback;
import app.ui.CameraCancelListener;
import app.ui.CameraInvalidateRunnable;
import app.ui.DoubleModeClickListener;
import app.ui.HideStatusRunnable;
import app.ui.ScanUtils;
import app.ui.ImageSavedRunnable;
import app.ui.SingleModeClickListener;
import app.ui.edge.EdgeDetector;
import app.ui.effects.EffectConstants;
import camera.DocumentCamera;

/**
 * The in-app document camera: a preview with the detected page outlined, and shots saved under
 * DCIM/<storage_folder>. Called from the app ("calledFrom" = "thisApp"), each shot passes through
 * CropAndFilterActivity first. "Single" mode returns after one shot, "Double" collects shots until
 * Done. The result is RESULT_OK with the shots' FileProvider URIs (data for one, ClipData for
 * several); the caller imports them.
 */
public class CameraView extends AppCompatActivity implements DocumentCamera.PreviewCallback {
    /**
     * This code ties the permission callback to this request, and onRequestPermissionsResult
     * ignores any other code.
     */
    public static final int CAMERA_PERMISSION_REQUEST = 2;
    /**
     * onActivityResult uses this code to recognise the crop screen's answer.
     */
    public static final int CROP_REQUEST = 3;

    public View overlayView, statusView, doubleModeLayout;
    public ImageView previewView;
    public TextView shotCountView;
    public DocumentCamera camera;
    /**
     * A detected page must cover between 5% and 95% of the frame.
     */
    public EdgeDetector edgeDetector = new EdgeDetector(0.05, 0.95);
    /**
     * showStatus posts this to hide the hint, and cancels it again before each repost.
     */
    public HideStatusRunnable hideStatus = new HideStatusRunnable(this);
    /**
     * Shots are kept in the order taken, and the list's size also gives each new file its suffix.
     */
    public ArrayList<Uri> shots = new ArrayList<>();
    public String calledFrom;
    /** The file of the last shot, which its crop result replaces. */
    public File shotFile;
    /**
     * This is what addShot stores for the shot, even after a crop result has been copied into
     * shotFile.
     */
    public Uri shotUri;
    /**
     * The value is null until the first hint, so that first call to showStatus always gets past
     * its no-change check.
     */
    public Boolean documentFound;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScanUtils.applyLanguage(this);
        ScanUtils.applyDarkMode(this);
        setContentView(R.layout.camera_view);
        calledFrom = getIntent().getStringExtra("calledFrom");
        previewView = findViewById(R.id.cameraPreview);
        overlayView = findViewById(R.id.cameraOverlay);
        statusView = findViewById(R.id.cameraStatus);
        doubleModeLayout = findViewById(R.id.doubleModeLayout);
        shotCountView = findViewById(R.id.textViewShotCount);
        // Comparing with equals on the literal treats a null captureMode as single mode.
        doubleModeLayout.setVisibility("Double".equals(EffectConstants.captureMode) ? View.VISIBLE : View.GONE);
        shotCountView.setText(getString(R.string.pages_shots, 0));
        findViewById(R.id.buttonCapture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
        findViewById(R.id.buttonCaptureMode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showModeDialog();
            }
        });
        findViewById(R.id.buttonDoubleDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnShots();
            }
        });
        findViewById(R.id.buttonCameraBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // When permission is already granted, OpenCV starts at once; otherwise the request's
        // answer continues the startup.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
            startOpenCv();
        else
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != CAMERA_PERMISSION_REQUEST) return;
        // An empty result, as from an interrupted request, counts as a denial and closes the
        // screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startOpenCv();
        } else {
            Toast.makeText(this, R.string.pages_camera_denied, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /** OpenCV starts, and its callback starts the camera on success. */
    public void startOpenCv() {
        OpenCVLoader.initAsync("3.1.0", this, new CameraActivityCallback(this, this));
    }

    public void startCamera() {
        // A null camera means none could be opened, and the screen closes with a message.
        camera = DocumentCamera.open();
        if (camera == null) {
            Toast.makeText(this, R.string.pages_camera_unavailable, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // This shows the "no document" hint before any frame has been checked.
        showStatus(false);
        camera.startPreview(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the camera is still null because it opens only after OpenCV is
        // ready. Later resumes restart the preview that onPause stopped.
        if (camera != null) camera.startPreview(this);
    }

    @Override
    public void onPause() {
        // The preview is stopped before super.onPause so that no frames arrive while the activity
        // is paused.
        if (camera != null) camera.stopPreview();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (camera != null) camera.release();
        super.onDestroy();
    }

    /** Runs on the camera's preview thread: finds the page and redraws the outline. */
    @Override
    public void onPreviewFrame(final Bitmap frame) {
        // Detection runs here, off the UI thread, and only the view updates are posted.
        Mat rgba = new Mat();
        Utils.bitmapToMat(frame, rgba);
        MatOfPoint2f polygon = edgeDetector.detect(rgba);
        ((OutlineView) overlayView).setOutline(polygon == null ? null : polygon.toArray(), frame.getWidth(), frame.getHeight());
        // The found flag is copied into a final local so that the posted Runnable can read it.
        final boolean found = polygon != null;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                previewView.setImageBitmap(frame);
                showStatus(found);
            }
        });
        // This is posted after the image update, so the two run on the UI thread in that order.
        runOnUiThread(new CameraInvalidateRunnable(this));
    }

    /** Shows the hint when it changes, and hides it 2 s later. */
    public void showStatus(boolean found) {
        // The hint reacts only to a change: a second "found" frame returns here, so the hint does
        // not reappear every frame.
        if (documentFound != null && documentFound == found) return;
        documentFound = found;
        ((TextView) statusView).setText(found ? R.string.pages_document_found : R.string.pages_no_document);
        statusView.setVisibility(View.VISIBLE);
        // Removing the pending hide first means the 2 s count starts again from the latest change.
        statusView.removeCallbacks(hideStatus);
        statusView.postDelayed(hideStatus, 2000);
    }

    public void takePicture() {
        // A tap before the camera has opened is ignored.
        if (camera == null) return;
        String path = StoragePaths.getImageOutputPath(this);
        // The output path loses its extension and gains "_" plus the shot count, so for a path
        // ending in scan.jpg the third shot is written as scan_2.jpg.
        shotFile = new File(path.substring(0, path.lastIndexOf('.')) + "_" + shots.size() + ".jpg");
        camera.takePicture(shotFile, new CameraResultHandler());
    }

    public void showModeDialog() {
        Dialog dialog = new Dialog(this, R.style.ThemeWithRoundShape);
        dialog.setContentView(R.layout.camera_capture_mode);
        dialog.findViewById(R.id.textViewSingleMode).setOnClickListener(new SingleModeClickListener(this, dialog));
        dialog.findViewById(R.id.textViewDoubleMode).setOnClickListener(new DoubleModeClickListener(this, dialog));
        dialog.findViewById(R.id.textViewCancelMode).setOnClickListener(new CameraCancelListener(this, dialog));
        dialog.show();
    }

    /** A shot is saved: from the app it is cropped first, else it is kept as it is. */
    public void onImageSaved(String uriString) {
        // The URI is kept because onActivityResult still needs it after the crop screen returns.
        shotUri = Uri.parse(uriString);
        // A null or different calledFrom skips cropping and adds the shot directly.
        if ("thisApp".equals(calledFrom)) {
            Intent intent = new Intent(this, CropAndFilterActivity.class);
            intent.putExtra(Intent.EXTRA_STREAM, shotUri);
            startActivityForResult(intent, CROP_REQUEST);
            overridePendingTransition(R.anim.slide_from_bottom_fast, R.anim.noanimation);
        } else addShot(shotUri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled crop drops the shot.
        if (requestCode == CROP_REQUEST && resultCode == RESULT_OK) {
            // When there is no data or no stream extra, the uncropped shot is kept as it is.
            Uri cropped = data == null ? null : (Uri) data.getParcelableExtra(Intent.EXTRA_STREAM);
            // The crop screen writes every result to the same cache file, so it is copied over
            // the shot's own file before the next shot.
            if (cropped != null) ScanUtils.copyUriToFile(this, cropped, shotFile);
            addShot(shotUri);
        }
    }

    public void addShot(Uri uri) {
        // In Double mode the counter is updated and shooting continues, while any other mode
        // returns after this first shot.
        shots.add(uri);
        if ("Double".equals(EffectConstants.captureMode))
            shotCountView.setText(getString(R.string.pages_shots, shots.size()));
        else returnShots();
    }

    public void returnShots() {
        // Pressing Done before any shot reports a cancel.
        if (shots.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            // One shot goes in data. Several go in ClipData in capture order, with the first item
            // from newRawUri and the rest appended, so three shots give items 0, 1 and 2.
            if (shots.size() == 1) result.setData(shots.get(0));
            else {
                ClipData clip = ClipData.newRawUri("", shots.get(0));
                for (int i = 1; i < shots.size(); i++) clip.addItem(new ClipData.Item(shots.get(i)));
                result.setClipData(clip);
            }
            // The caller needs this grant to read the returned content URIs.
            result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            setResult(RESULT_OK, result);
        }
        finish();
        overridePendingTransition(R.anim.noanimation, R.anim.zoomout);
    }

    @Override
    public void onBackPressed() {
        // Going back cancels, so shots already collected in Double mode are not returned.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
        overridePendingTransition(R.anim.noanimation, R.anim.zoomout);
    }

    /** The camera's picture callback: hands the written file to the UI thread. */
    public class CameraResultHandler implements DocumentCamera.PictureCallback {
        /**
         * This exposes the outer activity to ImageSavedRunnable, which gets this handler together
         * with the path.
         */
        public final CameraView cameraView = CameraView.this;

        @Override
        public void onPictureTaken(String path) {
            // ImageSavedRunnable runs on the UI thread and receives the path of the written
            // picture.
            runOnUiThread(new ImageSavedRunnable(this, path));
        }
    }

    /** Draws the detected page outline over the preview, which shows the frame fit-centred. */
    public static class OutlineView extends View {
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * The fields are volatile because the preview thread writes them and onDraw reads them on
         * the UI thread.
         */
        public volatile Point[] corners;
        public volatile int frameWidth, frameHeight;

        public OutlineView(Context context, AttributeSet attrs) {
            super(context, attrs);
            paint.setColor(Color.GREEN);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6);
        }

        /**
         * The sizes are written before corners, and onDraw reads corners first, so the sizes it
         * then reads are at least as new as those corners.
         */
        public void setOutline(Point[] corners, int frameWidth, int frameHeight) {
            this.frameWidth = frameWidth;
            this.frameHeight = frameHeight;
            this.corners = corners;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Point[] c = corners;
            // The zero check guards the divisions below before any frame has been set.
            if (c == null || frameWidth == 0 || frameHeight == 0) return;
            // Fit-centre mapping example: a 1080×1920 view and a 640×480 frame give s =
            // min(1.6875, 4) = 1.6875, dx = 0 and dy = 555, so corner (100, 100) is drawn at
            // (168.75, 723.75).
            float s = Math.min((float) getWidth() / frameWidth, (float) getHeight() / frameHeight);
            float dx = (getWidth() - frameWidth * s) / 2, dy = (getHeight() - frameHeight * s) / 2;
            Path path = new Path();
            for (int i = 0; i < c.length; i++) {
                float x = dx + (float) c[i].x * s, y = dy + (float) c[i].y * s;
                if (i == 0) path.moveTo(x, y);
                else path.lineTo(x, y);
            }
            // Closing the path joins the last corner back to the first.
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
