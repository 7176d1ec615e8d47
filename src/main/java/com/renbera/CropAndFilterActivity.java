/*
 * Lets the user turn a photo into a cropped document image: pick a filter preview, adjust
 * brightness, contrast, saturation, rotation and output DPI, and drag a four-corner polygon that
 * marks the crop. onCreate wires the views and seek bars and posts a LoadImageRunnable onto the
 * frame's message queue; loadImage then sets the original and starts threads that build the filter
 * previews. Clicks, rotations and resets replace currentBitmap, and displayImage fits it to the
 * frame, runs edge detection and places the polygon. ScanTask maps the polygon back to bitmap
 * coordinates, crops, saves the result to the cache and returns its URI to the caller. Most state
 * is in public fields that outside listener and task classes read and write.
 */
package com.renbera;

import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import app.imagepicker.ImagePicker;
import app.ui.BitmapCompositeRunnable;
import app.ui.BlackWhiteBackgroundRunnable;
import app.ui.BrightnessContrastTask;
import app.ui.BrightnessSeekBarListener;
import app.ui.SaturationSeekListener;
import app.ui.DpiSeekBarListener;
import app.ui.CropTouchListener;
import app.ui.GrayscaleTask;
import app.ui.GrayBitmapTask;
import app.ui.LoadImageRunnable;
import app.ui.MagicColorTask;
import app.ui.MessageDialogFragment;
import app.ui.OpenCvLoaderCallback;
import app.ui.ProgressDialogFragment;
import app.ui.ContrastSeekListener;
import app.ui.edge.EdgeDetector;
import app.ui.effects.EffectConstants;

import com.scanlibrary.ScanActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Scalar;

public class CropAndFilterActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * originalBitmap is set by loadImage, and the other filter bitmaps arrive later from the
     * preview threads, so they can be null for a while. applyFilters reads sourceBitmap as its
     * unfiltered input, so sourceBitmap must be set before any rotation or reset.
     */
    public Bitmap sourceBitmap,originalBitmap, magicColorBitmap,magicColor1Bitmap,magicColor2Bitmap ,grayBitmap,bwBitmap,bw1Bitmap;
    public ImageView sourceImageView;
    public Button backButton;
    public Uri resultUri;

    public FrameLayout sourceFrame;
    /**
     * Holds the frame-scaled bitmap that displayImage showed last, and polygon coordinates are in
     * its pixel space. Because the field is static, every instance of this activity shares it.
     */
    public static Bitmap displayedBitmap;
    public PolygonView polygonView;
    public static CardView imageViewZoomCard;
    /**
     * This is the full-resolution bitmap being worked on, and ScanTask crops from it. Filter
     * clicks, rotations and reset each replace it.
     */
    public Bitmap currentBitmap;

    public EdgeDetector edgeDetector;
    /**
     * Each showProgress call replaces this dialog, so the later dismiss calls act on the most
     * recently shown one.
     */
    public ProgressDialogFragment progressDialog;

    public LinearLayout originalView,bw1View,magicColor1View,magicColor2View,magicColorView,grayView,bwView;

    public Button correctionButton,dpiButton,selectAllButton,resetButton;
    public ImageView correctionCloseButton,dpiCloseButton;
    public SeekBar brightnessSeekBar,contrastSeekBar,saturationSeekBar;
    public ConstraintLayout correctionPanel,dpiPanel;
    public TextView dpiText,brightnessText,contrastText,saturationText,warningText;
    /**
     * Only the strings "true" and "false" are used. With "true", displayImage runs edge detection;
     * otherwise the polygon falls back to the whole image.
     */
    public String selectAllState = "true";
    /**
     * applyFilters uses this to size its bounding box. The starting value of 200 matches the DPI
     * seek bar's initial progress.
     */
    public int dpi = 200;

    //Filter variables
    public int brightness = 0;
    /**
     * Rotation in degrees, changed in steps of ±90 and never wrapped. applyFilters rotates
     * sourceBitmap by the full total, so turns add up and are not applied on top of earlier
     * results.
     */
    public int rotation = 0;
    /**
     * A percentage offset that applyFilters turns into the factor s = saturation/100 + 1, with
     * positive values tripled first. At 0, s is 1 and colours are unchanged.
     */
    public float saturation = 0;
    /**
     * Multiplies each RGB channel, so 1 is neutral.
     */
    public float contrast = 1;


    /**
     * Shows a progress dialog, does the perspective crop and file write in the background, then
     * returns the URI through setResult and closes the activity.
     */
    public class ScanTask extends AsyncTask<Void, Void, Bitmap> {
        public Map<Integer, PointF> points;

        public ScanTask(Map<Integer, PointF> points) {
            this.points = points;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showProgress(getString(R.string.scanning));
        }

        @Override
        public Bitmap doInBackground(Void... params) {
            //0 Calculate cropped crop points
            Bitmap bitmapCropped = currentBitmap;
            Map<Integer, PointF> pointsCropped = points;

            // The polygon points are measured in sourceImageView's coordinates, so each point is
            // scaled by bitmap size over view size. For example, a 2000-pixel-wide bitmap in a
            // 1000-pixel-wide view gives ratioX 2, which moves x = 150 to x = 300.
            int bitmapWidth = bitmapCropped.getWidth();
            int bitmapHeight = bitmapCropped.getHeight();
            int croppedImageWidth = sourceImageView.getWidth();
            int croppedImageHeight = sourceImageView.getHeight();
            float ratioX = ((float)bitmapWidth) / ((float)croppedImageWidth);
            float ratioY = ((float)bitmapHeight) / ((float)croppedImageHeight);
            // In displayImage's fallback, key 0 is top-left, 1 top-right, 2 bottom-left and 3
            // bottom-right. Whatever the local names say, getScannedBitmap gets the x/y pairs in
            // key order 0, 1, 2, 3.
            float Xpoint3 = pointsCropped.get(0).x * ratioX;
            float Xpoint4 = pointsCropped.get(1).x * ratioX;
            float Xpoint2 = pointsCropped.get(2).x * ratioX;
            float Xpoint1 = pointsCropped.get(3).x * ratioX;
            float Ypoint3 = pointsCropped.get(0).y * ratioY;
            float Ypoint4 = pointsCropped.get(1).y * ratioY;
            float Ypoint2 = pointsCropped.get(2).y * ratioY;
            float Ypoint1 = pointsCropped.get(3).y * ratioY;

            //1 Perspective crop
            EffectConstants.scannedBitmap = ScanActivity.getScannedBitmap(bitmapCropped, Xpoint3, Ypoint3, Xpoint4, Ypoint4, Xpoint2, Ypoint2, Xpoint1, Ypoint1);
            // Marks the cropped bitmap as having alpha before it is compressed.
            EffectConstants.scannedBitmap.setHasAlpha(true);

            String path = getIntent().getStringExtra("path");
            if (path == null) path = "image.jpg";
            // The extension is the text after the last dot. For "scan.PNG" it is "PNG"; the equals
            // check is case-sensitive, so that file is saved as JPEG. A path with no dot gives
            // lastIndexOf -1, so the whole path is compared and JPEG is chosen.
            String extension = path.substring(path.lastIndexOf(".")+1);
            Bitmap bitmap = EffectConstants.scannedBitmap;
            try {


            // Compress image and save it to the cache dir
            File f;

            FileOutputStream fo;
            if (extension.equals("png")){
                // Also sets the static ImagePicker.compressFormat as a side effect, so other code
                // that reads it sees the format of the last scan.
                ImagePicker.compressFormat = Bitmap.CompressFormat.PNG;
            }
            else {
                extension = "jpg"; // if extension was not saved it was jpg
                ImagePicker.compressFormat = Bitmap.CompressFormat.JPEG;
            }
            // Every scan writes to the same temp.png or temp.jpg in the external cache,
            // overwriting the previous file.
            f = new File(getExternalCacheDir(), "temp."+extension);
            fo = new FileOutputStream(f);
            // Quality 100 is the best JPEG quality; PNG is lossless and ignores the quality value.
            bitmap.compress(ImagePicker.compressFormat, 100, fo);
            fo.flush();
            fo.close();
            f.setReadable(true, false);
            // The authority string must match a FileProvider declared in the manifest, or
            // getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(CropAndFilterActivity.this, "com.renbera.provider.file", f);
            resultUri = uri;
        } catch (IOException e) {
            e.printStackTrace();
                // If the file cannot be written, the result stays RESULT_OK but its stream extra
                // is a null URI.
                resultUri = null;
        }
            return EffectConstants.scannedBitmap;
        }


        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // The caller gets the saved image's URI under EXTRA_STREAM.
            setResult(RESULT_OK, new Intent().putExtra(Intent.EXTRA_STREAM, resultUri));

            // dismissAllowingStateLoss does not throw if the activity's state has already been
            // saved.
            progressDialog.dismissAllowingStateLoss();
            finishWithAnimation();

        }



    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_and_filter);

        //OPENCV
        OpenCvLoaderCallback loaderCallback = new OpenCvLoaderCallback(this, this);
        // When OpenCV is bundled, the callback is invoked directly with the success code,
        // instead of waiting for the manager.
        if( !OpenCVLoader.initDebug() )
        {
            Log.d("ssss", "Internal OpenCV library not found. Using OpenCV Manager for initialization");
            OpenCVLoader.initAsync("3.1.0", this, loaderCallback);
        }
        else
        {
            Log.d("ssss", "OpenCV library found inside package. Using it!");
            loaderCallback.onManagerConnected( OpenCvLoaderCallback.SUCCESS );
        }


        double thresh0 = 0.05;
        double thresh1 = 0.95;
        edgeDetector = new EdgeDetector(thresh0, thresh1);


        sourceImageView = findViewById(R.id.sourceImageView);
        Button scanButton = findViewById(R.id.scanButton);
        backButton = findViewById(R.id.buttonBack);
        backButton.setOnClickListener(this);
        scanButton.setOnClickListener(new ScanClickListener());

        sourceFrame = findViewById(R.id.sourceFrame);
        imageViewZoomCard = findViewById(R.id.imageViewZoom);
        polygonView = findViewById(R.id.polygonView);
        polygonView.setImageViewZoom(imageViewZoomCard);

        originalView = findViewById(R.id.original);
        originalView.setOnClickListener(this);

        magicColorView = findViewById(R.id.magicColor);
        magicColorView.setOnClickListener(this);

        grayView = findViewById(R.id.gray);
        grayView.setOnClickListener(this);

        bwView = findViewById(R.id.bw);
        bwView.setOnClickListener(this);

        bw1View = findViewById(R.id.bw1);
        bw1View.setOnClickListener(this);

        magicColor1View = findViewById(R.id.magicColor1);
        magicColor1View.setOnClickListener(this);

        magicColor2View = findViewById(R.id.magicColor2);
        magicColor2View.setOnClickListener(this);

        // post queues the runnable on the UI thread, so it runs after onCreate has returned
        // instead of inline.
        sourceFrame.post(new LoadImageRunnable(this));

        selectAllButton = findViewById(R.id.buttonSelectAll);
        selectAllButton.setOnClickListener(this);

        Button rotateLeft = findViewById(R.id.buttonRotateLeft);
        rotateLeft.setOnClickListener(new RotateLeftListener());

        Button rotateRight = findViewById(R.id.buttonRotateRight);
        rotateRight.setOnClickListener(new RotateRightListener());

        resetButton = findViewById(R.id.buttonResetAll);
        resetButton.setOnClickListener(this);

        correctionCloseButton = findViewById(R.id.buttonCloseImageCorrectiontools);
        correctionCloseButton.setOnClickListener(this);


        correctionButton = findViewById(R.id.buttonImageCorrection);
        correctionButton.setOnClickListener(this);

        dpiButton = findViewById(R.id.buttonImageQualityDPI);
        dpiButton.setOnClickListener(this);

        dpiCloseButton = findViewById(R.id.imageViewCloseDPI);
        dpiCloseButton.setOnClickListener(this);

        correctionPanel = findViewById(R.id.ImageCorrectiontools);
        dpiPanel = findViewById(R.id.ImageQualityDPI);
        SeekBar dpiSeekBar = findViewById(R.id.seekBarImageQualityDPI);
        brightnessSeekBar = findViewById(R.id.seekBarBrightness);



        brightnessText = findViewById(R.id.textViewBrightness);
        contrastText = findViewById(R.id.textViewContrast);
        saturationText = findViewById(R.id.textViewSaturation);

        dpiText = findViewById(R.id.textViewImageQualityDPI);
        warningText = findViewById(R.id.warning_message);
        sourceImageView.setOnTouchListener(new CropTouchListener(this));

        // Range 0–500, starting at 200 to match the dpi field.
        dpiSeekBar.setMax(500);
        dpiSeekBar.setProgress(200);
        dpiSeekBar.setOnSeekBarChangeListener(new DpiSeekBarListener(this));


        //seek bars
        brightnessSeekBar.setMax(510);
        brightnessSeekBar.setProgress(255);
        brightnessSeekBar.setOnSeekBarChangeListener(new BrightnessSeekBarListener(this));

        contrastSeekBar = findViewById(R.id.seekBarContrast);
        // Range 0–200, starting at 100; reset pairs 100 with contrast 1.
        contrastSeekBar.setMax(200);
        contrastSeekBar.setProgress(100);
        contrastSeekBar.setOnSeekBarChangeListener(new ContrastSeekListener(this));


        saturationSeekBar = findViewById(R.id.seekBarSaturation);
        saturationSeekBar.setMax(200);
        saturationSeekBar.setProgress(100);
        saturationSeekBar.setOnSeekBarChangeListener(new SaturationSeekListener(this));



    }

    /**
     * Rebuilds from sourceBitmap with a 90° smaller total rotation on a worker thread. On the UI
     * thread it then shows the result and regenerates every filter preview from it.
     */
    public class RotateLeftListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            showProgress(getResources().getString(R.string.loading));
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The rotation field is changed on the worker thread, so two quick taps
                        // can run applyFilters at the same time.
                        rotation -= 90;



                        currentBitmap = applyFilters();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                displayImage(currentBitmap);
                                // The rotated image becomes the new original, and the preview
                                // threads start again from it.
                                loadImage(CropAndFilterActivity.this,currentBitmap);
                                progressDialog.dismissAllowingStateLoss();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On failure the dialog is dismissed and currentBitmap keeps whatever
                        // value it had.
                        runOnUiThread(progressDialog::dismissAllowingStateLoss);
                    }
                }
            });
        }
    }

    /**
     * The same as RotateLeftListener, but it adds 90°.
     */
    public class RotateRightListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            showProgress(getResources().getString(R.string.loading));

            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        rotation += 90;

                        currentBitmap = applyFilters();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                displayImage(currentBitmap);
                                loadImage(CropAndFilterActivity.this,currentBitmap);
                                progressDialog.dismissAllowingStateLoss();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(progressDialog::dismissAllowingStateLoss);
                    }
                }
            });

        }
    }




    /**
     * Stores the given bitmap as the original, shows it as the background of the original
     * thumbnail, and starts six threads. Each thread gets the activity and fills its preview
     * fields whenever it finishes, which is why onClick checks those fields for null.
     */
    public  static void loadImage(CropAndFilterActivity activity, final Bitmap originalSourceBitmap) {
        activity.originalBitmap = originalSourceBitmap;
        activity.originalView.setBackground(new BitmapDrawable(activity.getResources(), activity.originalBitmap));


        // build the filter previews in background threads
        new Thread(new MagicColorTask(activity)).start();
        new Thread(new GrayBitmapTask(activity)).start();
        new Thread(new BlackWhiteBackgroundRunnable(activity)).start();
        new Thread(new BitmapCompositeRunnable(activity)).start ();
        new Thread(new BrightnessContrastTask(activity)).start ();
        new Thread(new GrayscaleTask(activity)).start ();

    }


    /**
     * The view checks are separate ifs, not an else-if chain, so every click, including Back, ends
     * by fitting currentBitmap to the frame again.
     */
    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finishWithAnimation();
        }

        // Reset restores brightness, contrast and saturation only; rotation and dpi keep their
        // values, so applyFilters still applies them.
        if (v == resetButton){
            brightnessSeekBar.setProgress(255);
            contrastSeekBar.setProgress(100);
            saturationSeekBar.setProgress(100);

            brightness = 0;
            brightnessText.setText("0");

            contrast = 1;
            contrastText.setText("0");

            saturationSeekBar.setProgress(100);
            saturationText.setText("0");

            saturation = 0;

            // Unlike rotation, reset runs applyFilters on the UI thread.
            currentBitmap = applyFilters();
            displayImage(currentBitmap);

        }

        if (v == correctionButton){
            toggleCorrectionPanel();
        }

        if (v == correctionCloseButton){
            toggleCorrectionPanel();
        }

        if (v == dpiButton){
            toggleDpiPanel();
        }

        if (v == dpiCloseButton){
            toggleDpiPanel();
        }

        if (v == selectAllButton){

            // The white icon is the default and is swapped for the black one when select-all turns
            // off.
            Drawable top = getResources().getDrawable(R.drawable.select_all_white_24);

            if (selectAllState.equals("true")){
                selectAllState = "false";
                top = getResources().getDrawable(R.drawable.select_all_black_24);
                selectAllButton.setTextColor(Color.BLACK);
            } else {
                selectAllState = "true";
                selectAllButton.setTextColor(Color.WHITE);
            }

            selectAllButton.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            // Calls displayImage again so the polygon is recomputed: edge detection runs when the
            // state is "true", and the whole image is used when it is "false".
            displayImage(currentBitmap);
        }

        // Filter buttons only swap which prepared bitmap is current; applyFilters is not run. A
        // preview whose thread has not produced its bitmap yet leaves the current one.
        if (v.getId() == R.id.original) {
            // There is no null check here, unlike the other filters.
            currentBitmap = originalBitmap;
        }

        if (v.getId() == R.id.magicColor && magicColorBitmap != null) {
            currentBitmap = magicColorBitmap;
        }

        if (v.getId() == R.id.magicColor1 && magicColor1Bitmap != null) {
            currentBitmap = magicColor1Bitmap;
        }

        if (v.getId() == R.id.magicColor2 && magicColor2Bitmap != null) {
            currentBitmap = magicColor2Bitmap;
        }

        if (v.getId() == R.id.gray && grayBitmap != null) {
            currentBitmap = grayBitmap;
        }


        if (v.getId() == R.id.bw && bwBitmap != null) {
            currentBitmap = bwBitmap;
        }

        if (v.getId() == R.id.bw1 && bw1Bitmap != null) {
            currentBitmap = bw1Bitmap;
        }

        //Show the actual visible size of image.
        Bitmap scaledBitmap = fitToView(currentBitmap, sourceFrame.getWidth(), sourceFrame.getHeight());
        sourceImageView.setImageBitmap(scaledBitmap);
    }


    /**
     * Fits the bitmap to the frame and records it as displayedBitmap. When select-all is on it
     * finds a document outline, then places the polygon on it, or on the image corners if no
     * four-point outline was found. It also sizes the polygon view to the image plus padding.
     */
    public final void displayImage(Bitmap bitmap){
        //fit image to the view
        Bitmap scaledBitmap = fitToView(bitmap, sourceFrame.getWidth(), sourceFrame.getHeight());
        sourceImageView.setImageBitmap(scaledBitmap);


        // This reads the scaled bitmap back from the ImageView, so displayedBitmap is the same
        // image that was just set.
        Bitmap tempBitmap = ((BitmapDrawable) sourceImageView.getDrawable()).getBitmap();
//changing global bitmap
        displayedBitmap = tempBitmap;
        List<PointF> pointFs = new ArrayList<>();
        if(selectAllState.equals("true")){
            // OpenCV's Utils.bitmapToMat gives the Mat four channels, replacing the single-channel
            // type and fill set here.
            Mat src = new Mat(tempBitmap.getHeight(),tempBitmap.getWidth(),CvType.CV_8UC1, new Scalar(4));
            // An ARGB_8888 copy gives bitmapToMat a four-channel source whatever the displayed
            // bitmap's format is.
            Bitmap argbBitmap = tempBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Utils.bitmapToMat(argbBitmap, src);
            MatOfPoint2f polygon = edgeDetector.detect(src);
             if ( polygon != null){
                 List<Point> polygonPoints  = Arrays.asList(polygon.toArray());

                 for (int i = 0; i < polygonPoints.size(); i++) {
                    pointFs.add(new PointF((float) polygonPoints.get(i).x,  (float) polygonPoints.get(i).y ));
                }
            }


        }
        // When select-all is off, or detection finds nothing, the list is empty and the fallback
        // below is used.
        Map<Integer, PointF> pointFMap = this.polygonView.sortPointsByQuadrant(pointFs);

       // fall back to the whole image if no valid polygon was found
       if (!polygonView.hasFourPoints(pointFMap)) {
            pointFMap = new HashMap<>();
            pointFMap.put(0, new PointF(0, 0));
            pointFMap.put(1, new PointF(tempBitmap.getWidth(), 0));
            pointFMap.put(2, new PointF(0, tempBitmap.getHeight()));
            pointFMap.put(3, new PointF(tempBitmap.getWidth(), tempBitmap.getHeight()));
        }


        polygonView.setPoints(pointFMap, displayedBitmap);
        polygonView.setVisibility(View.VISIBLE);
        // The padding is added on both sides so the corner handles at the image edges stay inside
        // the polygon view.
        int padding = (int) getResources().getDimension(R.dimen.scanPadding);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(displayedBitmap.getWidth() + 2*padding, displayedBitmap.getHeight() + 2*padding);
        layoutParams.gravity = Gravity.CENTER;

        polygonView.setLayoutParams(layoutParams);

    }


    /**
     * Starts ScanTask only when the polygon has exactly four points; otherwise it shows an error
     * dialog.
     */
    public class ScanClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Map<Integer, PointF> points = polygonView.getPoints();
            if (isScanPointsValid(points)) {
                new ScanTask(points).execute();
            } else {
                showErrorDialog();
            }
        }



        private boolean isScanPointsValid(Map<Integer, PointF> points) {
            return  (points.size() == 4);
        }
    }

    /**
     * Shows a dialog with the can't-crop message and an OK button.
     */
    private void showErrorDialog() {
        new MessageDialogFragment(android.R.string.ok, getString(R.string.cantCrop), "Error", true).show(getFragmentManager(), MessageDialogFragment.class.toString());
    }




    public CropAndFilterActivity(){
        new Handler();
    }


    /**
     * Shows or hides the correction panel; toggleDpiPanel does the same for the DPI panel.
     */
    public final void toggleCorrectionPanel(){
        if (correctionPanel.getVisibility() == View.VISIBLE){
            correctionPanel.setVisibility(View.GONE);
        } else {
            correctionPanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        finishWithAnimation();
    }

    public final void toggleDpiPanel(){
        if (dpiPanel.getVisibility() == View.VISIBLE){
            dpiPanel.setVisibility(View.GONE);
        } else {
            dpiPanel.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Always rebuilds from sourceBitmap, so repeated calls do not build on each other. In order,
     * it applies the colour matrix, then rotation, then a bounding box that comes from dpi.
     */
    public final Bitmap applyFilters(){
        currentBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());

        // Each channel becomes channel × contrast + brightness. For example, contrast 1.2 and
        // brightness 20 turn 100 into 140.
        float[] mat = {
                contrast, 0, 0, 0, brightness,
                0, contrast, 0, 0, brightness,
                0, 0, contrast, 0, brightness,
                0, 0, 0, 1,0
        };
        ColorMatrix colorMatrix = new ColorMatrix(mat);

        float saturation0;
        // Positive values are tripled before conversion: saturation 50 gives 150 and s = 2.5; −50
        // gives s = 0.5; −100 gives s = 0, which makes every channel the same weighted mix, so the
        // image is grey.
        if (saturation > 0){
            saturation0 = saturation*3;
        } else {
            saturation0 = saturation;
        }
        float s = saturation0 / 100 + 1;
        float[] mSatMat = new float[]
                {
                        .3086f * (1 - s) + s , .6094f * (1 - s)  ,.0820f * (1 - s)  ,0 , 0,
                        .3086f * (1 - s)     , .6094f * (1 - s) + s  ,.0820f * (1 - s) , 0, 0,
                        .3086f * (1 - s)     , .6094f * (1 - s)      ,.0820f * (1 - s) + s , 0, 0,
                        0                    , 0                  , 0                  , 1, 0,
                        0                    , 0                  , 0                  , 0, 1
                };

       // postConcat makes the saturation matrix run after the brightness and contrast matrix.
       colorMatrix.postConcat(new ColorMatrix(mSatMat));


        Canvas canvas = new Canvas(currentBitmap);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);

        // Rotation
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        // Rotating by 90 or 270 swaps width and height, and the bitmap is filtered as it is
        // resampled.
        currentBitmap = Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight(), matrix, true);

       // At dpi 200 the box is 1240×1754 pixels.
       double A5Width = dpi * 6.2;
       double A5Height = dpi * 8.77;


        // scaleToFit only shrinks the image, so a small rotated image keeps its size.
        currentBitmap = scaleToFit(currentBitmap, (int)A5Width, (int)A5Height);

        return currentBitmap;
    }

    /**
     * overridePendingTransition is called after finish so the slide-down exit animation replaces
     * the default one.
     */
    public final void finishWithAnimation() {
        finish();
        overridePendingTransition(R.anim.noanimation, R.anim.slide_to_down_fast);
    }

    /**
     * Shrinks the image so it fits inside the box and keeps its aspect ratio. For example,
     * 3000×2000 into 1240×1754 gives scaleWidth 2.42 and scaleHeight 1.14, so it divides by 2.42
     * to get 1240×826. If both ratios are 1 or less, the size stays the same.
     */
    public final Bitmap scaleToFit(Bitmap image, int maxWidth, int maxHeight) {
        float scale = 1;

        int originalWidth = image.getWidth();
        int originalHeight = image.getHeight();

        float scaleHeight = (float)originalHeight/(float)maxHeight;
        float scaleWidth  = (float)originalWidth/(float)maxWidth;

        if (scaleHeight > scale || scaleWidth > scale) {
            scale = scaleHeight;
            if (scaleWidth > scaleHeight) {
                scale = scaleWidth;
            }
            originalWidth = (int)((float)originalWidth / scale);
            originalHeight = (int)((float)originalHeight / scale);
        }

            return Bitmap.createScaledBitmap(image, originalWidth, originalHeight, true);
    }


    /**
     * Uses CENTER mapping, which keeps the aspect ratio and scales up or down until the image fits
     * the view. For example, 2000×3000 into 1080×1200 scales by 0.4 to 800×1200.
     */
    public final Bitmap fitToView(Bitmap bitmap, int viewWidth, int viewHeight) {
        Matrix transformation = new Matrix();
        RectF bitmapRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);

        transformation.setRectToRect(bitmapRect, viewRect, Matrix.ScaleToFit.CENTER);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), transformation, true);
    }

    /**
     * Creates a new dialog each time and stores it, so later dismiss calls refer to this one.
     */
    public void showProgress(String message) {
        progressDialog = new ProgressDialogFragment(message);
        FragmentManager fm = getFragmentManager();
        progressDialog.show(fm, ProgressDialogFragment.class.toString());
    }








}
