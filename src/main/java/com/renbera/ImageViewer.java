package com.renbera;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.renbera.activity.DocumentEditorActivity;
import com.yalantis.ucrop.UCropActivity;

import app.common.text.format.FormatUtils;
import app.ui.AdDismissListener;
import app.ui.QualityAdDismissListener;
import app.ui.AspectScaleListener;
import app.ui.CompressQualityListener;
import app.ui.CustomDimensionSaveListener;
import app.ui.CustomFileSizeSaveListener;
import app.ui.DeleteImageClickListener;
import app.ui.DismissAdListener;
import app.ui.EncryptImageClickListener;
import app.ui.GoogleSearchClickListener;
import app.ui.GoogleSearchTapListener;
import app.ui.FileSizePreviewListener;
import app.ui.ImageViewerAdCleanupListener;
import app.ui.ImageViewerAdDismissListener;
import app.ui.ImageViewerNoOpListener;
import app.ui.NoOpImageViewerDialogListener;
import app.ui.NoOpOkListener;
import app.ui.OverwriteConfirmListener;
import app.ui.PasswordVisibilityListener;
import app.ui.ResizeValueListener;
import app.ui.SaveAsDialogListener;
import app.ui.ScaleValueListener;
import app.ui.ScanUtils;
import app.ui.SearchTextClickListener;
import app.ui.ShowSoftInputRunnable;
import app.ui.FileSizePickerListener;
import app.ui.FileSizePercentListener;
import app.ui.DimensionPreviewListener;
import app.ads.BannerAds;
import app.ui.database.FolderStore;
import app.ui.effects.EffectConstants;
import app.export.PdfExporter;
import app.export.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ImageViewer extends AppCompatActivity implements View.OnClickListener, PopupMenu.OnMenuItemClickListener{

    /**
     * Index onCreate starts the hint chain at; showButtonHint counts up from here and skips hints
     * already marked as seen.
     */
    public static final int FIRST_HINT_INDEX = 0;

    /**
     * Finger x positions at ACTION_DOWN and ACTION_UP, compared by the swipe handler in onCreate.
     */
    public float touchDownX, touchUpX;
    /**
     * Describe the page on screen: filePath is the absolute file, and fileName and fileExt are its
     * parts split at the last dot.
     */
    public String filePath, fileExt, fileNameWithExt, fileName, folderName, encryptionKey = "docuser";
    public String password;
    public Toolbar toolbar;
    public HorizontalScrollView bottomBar;
    public Uri imageUri;
    /**
     * Flipped by each tap on the image: while true the next tap shows the toolbar and bottom bar,
     * while false it hides them.
     */
    public boolean chromeVisible = true;
    /**
     * The decoded page in memory; the rotate and transparent edits replace it, and
     * saveBitmapToFile writes it back to filePath.
     */
    public Bitmap bitmap;
    public Button resizeButton, infoButton, shareButton, scanQrButton, saveAsPdfButton;
    public LinearLayout transparentButton;
    public SubsamplingScaleImageView imageView;
    /**
     * PNG when fileExt is exactly "png", otherwise JPEG; set by loadImage, shiftImage and the
     * transparent step.
     */
    public Bitmap.CompressFormat compressFormat;
    public File currentFile;
    /**
     * Values chosen in the custom resize dialogs and updated by their picker listeners.
     */
    public int customDimensionPercentage, customWidth, customHeight, customFileSizePercentage, customFileSize;

    public FolderStore imageStore;

    /**
     * compressQuality is the JPEG quality for resize output and the value compressToSize steps;
     * resizeInProgress and searchDirection carry that search across its recursive calls.
     */
    public int compressQuality = 80, resizeInProgress = 0,searchDirection;
    public Menu optionsMenu;
    /**
     * Banner of the dialog opened most recently; each dialog that shows a banner assigns a new
     * AdView here.
     */
    public AdView adView;
    /**
     * Set by the swipe handler just before shiftImage, which attaches it to the image view.
     */
    public Animation slideAnimation;
    /**
     * Number of the page on screen; shiftImage keeps fileName equal to it.
     */
    public int pageIndex;
    /**
     * Incremented each time a hint bubble is clicked.
     */
    public int openCount = 1;
    /**
     * openedFromApp is true when the intent carried a FolderName extra. newScanPending is its
     * opposite: the image came from outside, so results are saved under a free numbered name in a
     * folder named from the file.
     */
    public boolean openedFromApp = false, newScanPending = false;
    /**
     * Name under which the latest new scan was saved; onBackPressed compares it with fileName.
     */
    public String lastSavedName = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 returns through the static EffectConstants.scannedBitmap. Code 3 is uCrop,
        // which writes to the file named by its OutputUri extra. Cancelled results and other codes
        // leave the image as it was.
        if(resultCode == Activity.RESULT_OK && (requestCode == 1 || requestCode == 3)){
            if(requestCode == 1){bitmap = EffectConstants.scannedBitmap;}
            if(requestCode == 3) {
                // A null OutputUri keeps the earlier bitmap, which is then shown and saved again
                // below.
                final Uri resultUri = data.getParcelableExtra("com.yalantis.ucrop.OutputUri");
                if (resultUri != null) {
                    FileInputStream targetStream = null;
                    try {
                        targetStream = new FileInputStream(new File(ScanUtils.resolveFilePath(this, resultUri)));
                        bitmap = BitmapFactory.decodeStream(targetStream);
                        targetStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed read returns here, so neither the view nor any file changes.
                        return;
                    }
                }
            }
            imageView.setImage(ImageSource.bitmap(bitmap));

            // Results go into a subfolder of the scanned folder named by folderName; mkdir creates
            // only this last level.
            File folder = new File(StoragePaths.getScannedFolder() + "/" + folderName);
            if (!folder.exists()) folder.mkdir();

            // newScanPending is not cleared here, so each later result for an outside image picks
            // yet another free numbered name.
            if (newScanPending) {
                fileName = findFreeFileName(folder, 1, fileExt);
            }

            String destPath = folder.getPath() + "/" + fileName + "." + fileExt;

            // When saveBitmapAs reports failure nothing below runs: no store record, no copy over
            // the original and no toast.
            if (ScanUtils.saveBitmapAs(bitmap, destPath, compressFormat)) {
                if (newScanPending) {
                    Log.d("ssss", folderName + ":" + destPath);
                    imageStore.ensureFolder(folderName);
                    imageStore.addImage(folderName, new File(destPath));
                    // From here on, a back press opens the folder list instead of returning, as
                    // long as fileName is unchanged.
                    lastSavedName = fileName;
                }

                // When the image was opened from a path other than the new save, for example a
                // shared file outside the scanned folder, that original file is overwritten with
                // the same bitmap too.
                if (!filePath.equals(destPath)) {
                    ScanUtils.saveBitmapAs(bitmap, filePath, compressFormat);
                }
                Toast.makeText(this, "Saved", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Recursively tries i, i + 1 and so on until a file named i.fileExt is absent from dir, then
     * returns prefixIndex("", i) for that first free i. With 1.jpg and 2.jpg present and i = 1 it
     * checks 1, 2 and 3 and stops at 3. Each taken name adds one level of recursion.
     */
    public final String findFreeFileName(File dir, int i, String fileExt) {
        String finalName = FormatUtils.prefixIndex("", i);
        if (new File(dir, i + "." + fileExt).exists()) {
            return findFreeFileName(dir, i + 1, fileExt);
        } else {
            return finalName;

        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Language and dark mode are set before setContentView inflates the layout.
        ScanUtils.applyLanguage(this);
        ScanUtils.applyDarkMode(this);
        setContentView(R.layout.image_viewer);
        toolbar = findViewById(R.id.toolbar);
        bottomBar = findViewById(R.id.bottomBar);
        imageStore = new FolderStore(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Loads ScanUtils.prefs and prefsEditor, which showButtonHint and the hint listener read
        // later.
        ScanUtils.initPreferences(this);
        imageView = findViewById(R.id.scannedImageView);
        Button buttonImageViewDelete = findViewById(R.id.imageViewDeleteButton);
        Button buttonImageViewEdit = findViewById(R.id.imageViewEditButton);
        Button buttonEdit = findViewById(R.id.buttonEdit);
        Button buttonImageViewOCR = findViewById(R.id.imageViewOCRButton);
        Button buttonImageViewSave = findViewById(R.id.imageViewSaveButton);
        Button buttonImageViewShareImage = findViewById(R.id.imageViewShareButton);
        resizeButton = findViewById(R.id.buttonResize);
        infoButton = findViewById(R.id.buttonInfo);
        saveAsPdfButton = findViewById(R.id.buttonSaveAsPDF);
        scanQrButton = findViewById(R.id.imageViewScanQRButton);
        shareButton = findViewById(R.id.buttonShare);
        transparentButton = findViewById(R.id.buttonTransparentBackground);


        infoButton.setOnClickListener(this);
        resizeButton.setOnClickListener(this);
        saveAsPdfButton.setOnClickListener(this);
        scanQrButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        transparentButton.setOnClickListener(this);
        findViewById(R.id.buttonRotateRight).setOnClickListener(this);
        findViewById(R.id.buttonBack).setOnClickListener(this);
        buttonImageViewDelete.setOnClickListener(this);
        buttonImageViewEdit.setOnClickListener(this);
        buttonImageViewOCR.setOnClickListener(this);
        buttonImageViewSave.setOnClickListener(this);
        buttonImageViewShareImage.setOnClickListener(this);
        buttonEdit.setOnClickListener(this);
        // A tap on the image reaches handleButtonClick as scannedImageView and shows or hides the
        // bars.
        imageView.setOnClickListener(this);
        imageView.setMaxScale(100);
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        touchUpX = event.getX();
                        float deltaX = touchUpX - touchDownX;
                        // A horizontal swipe switches to the neighbouring image, only when not zoomed in
                        if (Math.abs(deltaX) > 200) {
                            // delta0 is the zoom above the fit scale, relative to it: with a
                            // minimum of 0.5 and a scale of 0.504 it is 0.008, below 0.01, so the
                            // swipe counts.
                            float delta0 = imageView.getScale() - imageView.getMinScale();
                            delta0 = delta0 / imageView.getMinScale();
                            // A swipe to the right (positive deltaX) goes to the previous page, a
                            // swipe to the left to the next one.
                            if (deltaX > 0) {
                                if (delta0 < 0.01) {
                                    slideAnimation = AnimationUtils.loadAnimation(ImageViewer.this, R.anim.lefttoright);
                                    ImageViewer.shiftImage(ImageViewer.this, -1);
                                }
                            } else {
                                if (delta0 < 0.01) {
                                    slideAnimation = AnimationUtils.loadAnimation(ImageViewer.this, R.anim.righttoleft);
                                    ImageViewer.shiftImage(ImageViewer.this, 1);
                                }
                            }
                        }
                        break;
                }
                // Returning false leaves the event to the image view, so zooming, panning and the
                // click listener still work.
                return false;
            }
        });

        Intent callerIntent = getIntent();
        try {
            // The file behind the intent's shared Uri becomes the page on screen.
            imageUri = ScanUtils.getSharedUri(this);
            filePath = ScanUtils.resolveFilePath(this, imageUri);
            currentFile = new File(filePath);
            fileNameWithExt = currentFile.getName();
            // Name and extension are split at the last dot, so "12.jpg" gives "12" and "jpg". A
            // name with no dot makes substring throw; the catch below only logs it and loadImage
            // never runs.
            fileName = fileNameWithExt.substring(0, fileNameWithExt.lastIndexOf("."));
            fileExt = fileNameWithExt.substring(fileNameWithExt.lastIndexOf(".") + 1);
            folderName = callerIntent.getStringExtra("FolderName");
            openedFromApp = true;
            // With no FolderName extra the folder name is derived from the file name, and later
            // results are saved as a new scan.
            if (folderName == null) {
                folderName = ScanUtils.getSourceName(fileName);
                newScanPending = true;
                openedFromApp = false;
            }
            Log.d("ssss", "Uri: " + imageUri
                    + " Path: " + filePath
                    + " FileName: " + fileName
                    + " FileExt: " + fileExt
                    + " FolderName: " + folderName
                    + " openedFromThisApp: " + openedFromApp);
            loadImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // showButtonHint reads button positions with getLeft, which are set only once layout has
        // run, so the first hint is posted 500 ms later.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showButtonHint(FIRST_HINT_INDEX);
            }
        }, 500);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public boolean onCreateOptionsMenu(Menu menu) {
        // Makes icons show beside overflow menu items; MenuBuilder is a restricted support class,
        // hence the SuppressLint.
        if (menu instanceof MenuBuilder) {
            ((MenuBuilder) menu).setOptionalIconsVisible(true);
        }
        getMenuInflater().inflate(R.menu.menu_image_viewer, menu);
        // Kept so loadImage can retitle the password items.
        optionsMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Writes src to des as a JPEG at quality, shrunk to fit inside reqWidth by reqHeight, and
     * returns des whether or not the write succeeded. A source already inside the box keeps its
     * size. It decodes a subsampled copy so that large sources are not loaded whole, then draws
     * that copy onto a canvas of the exact target size.
     */
    public String resizeAndSave(String src, String des, float reqHeight, float reqWidth, int quality) {
        Bitmap scaledBitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the dimensions: bmp is null here, and outWidth and outHeight hold
        // the full size.
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(src, options);

        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;

        float imgRatio = actualWidth / actualHeight;
        float maxRatio = reqWidth / reqHeight;

        int dstHeight; int dstWidth;
        // For example, a source 3000 wide and 4000 high with reqWidth 1500 and reqHeight 2000
        // takes the first branch: 2000 / 4000 = 0.5 gives a 1500 x 2000 target.
        if (actualHeight > reqHeight || actualWidth > reqWidth) {
            //If Height is greater
            if (imgRatio < maxRatio) {
                imgRatio = reqHeight / actualHeight;
                dstHeight = (int) reqHeight;
                dstWidth = (int) (imgRatio * actualWidth);
            } else if (imgRatio > maxRatio) {
                //If Width is Greater
                imgRatio = reqWidth / actualWidth;
                dstWidth = (int) reqWidth;
                dstHeight = (int) (imgRatio * actualHeight);
            } else {
                dstHeight = (int) reqHeight;
                dstWidth = (int) reqWidth;
            }
        } else {
            // A source no larger than the box on either side keeps its own size, so nothing is
            // scaled up.
            dstHeight = actualHeight;
            dstWidth = actualWidth;
        }

        int inSampleSize = 1;

        if (actualHeight > dstHeight || actualWidth > dstWidth) {
            final float heightRatio = Math.round((float) actualHeight / (float) dstHeight);
            final float widthRatio = Math.round((float) actualWidth / (float) dstWidth);

            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = (int) Math.min(heightRatio, widthRatio);
            float actualSize = actualWidth * actualHeight;
            float imgSize = dstWidth * dstHeight;

            // The loop raises the sample size while the sampled image would still have more than
            // twice the target's pixels. For 3000 x 4000 into 1500 x 2000 both ratios round to 2,
            // and 12,000,000 / 4 = 3,000,000 is not above 6,000,000, so the sample size stays 2.
            while (actualSize / (inSampleSize * inSampleSize) > (imgSize * 2)) {
                inSampleSize++;
            }
        }

        options.inSampleSize = inSampleSize;

        // Second pass decodes the pixels, subsampled by inSampleSize; an OutOfMemoryError from the
        // decoder is only logged.
        options.inJustDecodeBounds = false;

        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];

        try {
            bmp = BitmapFactory.decodeFile(src, options);

        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();

        }
        try {
            scaledBitmap = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);


        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }

        // After the second decode, outWidth and outHeight hold the sampled size, so these ratios
        // map the sample onto the target; in the example both are 1500 / 1500 = 1.
        float ratioX = dstWidth / (float) options.outWidth;
        float ratioY = dstHeight / (float) options.outHeight;
        float middleX = dstWidth / 2.0f;
        float middleY = dstHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        // The sample is drawn centred on the canvas and scaled about the centre, so it fills the
        // target exactly.
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
        ExifInterface exif;
        try {
            exif = new ExifInterface(src);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Matrix matrix = new Matrix();
            // The new JPEG has no EXIF orientation, so the rotation the flag asks for is drawn in.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) matrix.postRotate(90);
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) matrix.postRotate(180);
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) matrix.postRotate(270);
            // The rotated copy swaps width and height for 90 and 270 degrees; with no rotation
            // flag the matrix is the identity and the copy keeps its size.
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);

        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream tempOut = null;
        try {
            tempOut = new FileOutputStream(des);
            // The output is JPEG even when src is a PNG, and it is then added to the gallery.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG,quality, tempOut);
            tempOut.close();
            ScanUtils.scanImageIntoGallery(this,des);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return des;
    }

    /**
     * Decodes filePath into bitmap at full size and shows it. Only a lowercase "png" extension
     * selects PNG, so a ".PNG" file is saved as JPEG.
     */
    public final void loadImage(){
        compressFormat = Bitmap.CompressFormat.JPEG;
        if(fileExt.equals("png")){
            compressFormat = Bitmap.CompressFormat.PNG;
        }
        currentFile = new File(filePath);
        // imageUri becomes a file Uri of filePath, replacing the intent's Uri.
        imageUri = Uri.fromFile(currentFile);
        try {
            // A failed decode is only logged and keeps the earlier bitmap, which is null on the
            // first load.
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        imageView.setImage(ImageSource.bitmap(bitmap));

        // When a password is set the menu items are changed, which needs optionsMenu to have been
        // created already.
        if(password !=null && !password.equals("")){
            optionsMenu.findItem(R.id.setpassword).setTitle(getString(R.string.change_password));
            optionsMenu.findItem(R.id.removepassword).setVisible(true);
        }
    }

    @Override
    public void onClick(View v) {
        handleButtonClick(v.getId());
    }

    /**
     * One dispatcher, keyed by resource id, for both view clicks and options-menu items; ids
     * without a case do nothing.
     */
    public final void handleButtonClick(int id) {
        switch (id) {
            case R.id.our_apps:
                openUrl(getString(R.string.ourappslink));
                break;
            case R.id.buttonBack:
                finish();
                break;
            case R.id.buttonRotateRight:
                // Rotating makes a new bitmap, shows it and at once overwrites filePath at quality
                // 100, so there is no separate save step.
                Matrix rightMatrix = new Matrix();
                rightMatrix.postRotate(90);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rightMatrix, true);
                imageView.setImage(ImageSource.bitmap(bitmap));
                saveBitmapToFile();
                break;
            case R.id.imageViewShareButton:
            case R.id.buttonShare:
                shareImage();
                break;
            case R.id.share_button:
                // Shares the app logo, written as a PNG into the external cache and exposed
                // through the file provider, along with the promotional text and subject.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("*/*");
                Bitmap myBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.scangurulogo)).getBitmap();
                try
                {
                    File file = new File(this.getApplicationContext().getExternalCacheDir(), File.separator + "scangurulogo.png");
                    FileOutputStream fOut = new FileOutputStream(file);
                    myBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.flush();
                    fOut.close();
                    file.setReadable(true, false);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri= FileProvider.getUriForFile(getApplicationContext(), "com.renbera.provider.file", file);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey, I am very happy and proud using Scan Guru - Proudly Indian Scanner to Scan Documents to a very high quality and Save and Share them as pdf. To enjoy this great experience Please get it now at \n\nhttps://play.google.com/store/apps/details?id=com.renbera");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Scan Doccument with Scan Guru - Proudly Indian Scanner");
                startActivity(Intent.createChooser(shareIntent, "Share Using"));
                break;
            case R.id.update_button:
            case R.id.rate_us_button:
                openUrl("https://play.google.com/store/apps/details?id=com.renbera");
                break;
            case R.id.privacy_policy_button:
                openUrl("https://docs-app.example/p/privacy-policy.html");
                break;
            case R.id.buttonRotateLeft:
                Matrix leftMatrix = new Matrix();
                leftMatrix.postRotate(-90);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), leftMatrix, true);
                imageView.setImage(ImageSource.bitmap(bitmap));
                saveBitmapToFile();
                break;
            case R.id.buttonTransparentBackground:
                // Only pixels exactly equal to opaque white become transparent; off-white scan
                // background stays as it is.
                if(bitmap!=null){
                    final int width=bitmap.getWidth();
                    final int height=bitmap.getHeight();
                    final int[] pixels = new int[width*height];
                    bitmap.getPixels(pixels,0,width ,0,0,width,height);
                    for(int i=0;i<pixels.length;++i)
                    {
                        if(pixels[i] ==Color.WHITE)
                        {
                            pixels[i]=Color.TRANSPARENT;
                        }
                    }
                    bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
                }
                // PNG keeps the alpha channel. The path takes a .png extension, so a page "3.jpg"
                // is written as a new "3.png" beside it and the JPEG is left in place, then the
                // activity closes.
                compressFormat = Bitmap.CompressFormat.PNG;
                filePath = filePath.substring(0, filePath.lastIndexOf(".")) + ".png";
                saveBitmapToFile();
                Toast.makeText(this, "Successful", Toast.LENGTH_SHORT).show();
                finish();
                overridePendingTransition(R.anim.noanimation,R.anim.zoomout);
                break;
            case R.id.removepassword:
                // Copies the current file unchanged into a "Decrypted Image" folder under the app
                // folder, keeping its name, and offers to open the copy; mkdir creates only that
                // last folder.
                File appFolder = new File(StoragePaths.getAppFolder() + "/Decrypted Image");
                appFolder.mkdir();
                File decryptedImage = new File(appFolder, currentFile.getName());
                String decryptedImagePath = decryptedImage.getPath();
                ScanUtils.copyFile(currentFile, new File(decryptedImagePath));
                showSavedDialog(decryptedImagePath);
                break;
            case R.id.scannedImageView:

                if (chromeVisible) {
                    // Shows the bars, with dark status-bar icons over the light grey background.
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    toolbar.setVisibility(View.VISIBLE);
                    bottomBar.setVisibility(View.VISIBLE);
                    imageView.setBackgroundColor(Color.parseColor("#F0F0F0"));
                    chromeVisible = false;
                } else {
                    // Lets the content run under the status bar, which turns transparent on API 21
                    // and above, and hides both bars so the image shows on white.
                    getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        getWindow().setStatusBarColor(Color.TRANSPARENT);
                    }
                    toolbar.setVisibility(View.GONE);
                    bottomBar.setVisibility(View.GONE);
                    imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    chromeVisible = true;
                }
                break;
            case R.id.setpassword:
                // The password starts out readable: the field has no transformation method and the
                // show-password box is checked.
                AlertDialog.Builder builderPassword = new AlertDialog.Builder(this);
                builderPassword.setTitle(R.string.set_password);
                View viewPassword = LayoutInflater.from(this).inflate(R.layout.input_password1,
                        findViewById(android.R.id.content), false);
                final EditText input = viewPassword.findViewById(R.id.input);
                input.requestFocus();
                input.setTransformationMethod(null);
                CheckBox checkBoxShowPassword = viewPassword.findViewById(R.id.checkBoxShowPassword);
                checkBoxShowPassword.setChecked(true);
                checkBoxShowPassword.setOnCheckedChangeListener(new PasswordVisibilityListener(this, input));
                builderPassword.setView(viewPassword);
                builderPassword.setPositiveButton(android.R.string.ok, new EncryptImageClickListener(this,input));
                builderPassword.setNegativeButton(android.R.string.cancel, new ImageViewerNoOpListener(this));
                builderPassword.show();
                // The keyboard request waits 1000 ms, until after the dialog has been shown.
                input.postDelayed(new ShowSoftInputRunnable(this, input),1000);
                break;
            case R.id.imageViewDeleteButton:
                // The dialog is cancelable, so back or a tap outside closes it without running the
                // Confirm listener.
                AlertDialog.Builder deleteConfirmationDialog = new AlertDialog.Builder(this);
                deleteConfirmationDialog.setCancelable(true);
                deleteConfirmationDialog.setTitle(R.string.scan_guru_text);
                deleteConfirmationDialog.setMessage("Are you sure to delete ?");
                deleteConfirmationDialog.setPositiveButton("Confirm", new DeleteImageClickListener(this));
                deleteConfirmationDialog.setNegativeButton(android.R.string.cancel, new NoOpImageViewerDialogListener(this));
                deleteConfirmationDialog.create().show();
                break;
            case R.id.imageViewEditButton:
            case R.id.buttonEdit:
                openCropActivity();
                break;
            case R.id.buttonEdit1:
                // The bitmap is handed over through a static field rather than the intent. It
                // returns through EffectConstants.scannedBitmap with request code 1.
                EffectConstants.sourceBitmap = bitmap;
                Intent editIntent = new Intent(this, DocumentEditorActivity.class);
                startActivityForResult(editIntent, 1);
                overridePendingTransition(R.anim.slide_from_bottom_fast, R.anim.noanimation);
                break;
            case R.id.buttonCropRotate:
                // uCrop reads the current image Uri and writes into a new file from
                // createImageFile; the result arrives with request code 3 and is read back from
                // that OutputUri.
                Uri srcUri = imageUri;
                Uri destinationUri = Uri.fromFile(ScanUtils.createImageFile(this));
                Intent cropIntent = new Intent();
                Bundle extras = new Bundle();
                extras.putParcelable("com.yalantis.ucrop.InputUri", srcUri);
                extras.putParcelable("com.yalantis.ucrop.OutputUri", destinationUri);
                cropIntent.setClass(ImageViewer.this, UCropActivity.class);
                cropIntent.putExtras(extras);
                startActivityForResult(cropIntent, 3);
                overridePendingTransition(R.anim.slide_from_bottom_fast, R.anim.noanimation);
                break;
            case R.id.imageViewOCRButton:
                // The OCR screen gets the page's name, folder, extension and absolute path as
                // extras.
                Intent intent = new Intent(getApplicationContext(), OCR.class);
                intent.putExtra("ImageName", fileName);
                intent.putExtra("FolderName", folderName);
                intent.putExtra("FileExt", fileExt);
                intent.putExtra("path", filePath);
                startActivity(intent);
                break;
            case R.id.imageViewSaveButton:
                // Exports a copy to the app's Images folder under the documents directory, named
                // folderName_fileName.ext (for example "Doc_3.jpg"), adds it to the gallery and
                // opens it in another app.
                File exportFolder = new File(StoragePaths.getDocumentsDir() + "/" + getResources().getString(R.string.app_name) + "/Images");
                if (!exportFolder.exists()) {
                    exportFolder.mkdirs();
                }
                File exportFile = new File(exportFolder, folderName + "_" + fileName + "." + fileExt);
                ScanUtils.saveBitmapAs(bitmap, exportFile.getPath(), compressFormat);
                ScanUtils.scanImageIntoGallery(this, exportFile.getPath());
                String exportPath = exportFile.getPath();
                Toast.makeText(this, "Saved", Toast.LENGTH_SHORT).show();
                Intent viewIntent = new Intent();
                viewIntent.setAction(Intent.ACTION_VIEW);
                // On Android 7 and above the viewer gets a content Uri from the file provider with
                // read permission, because a file Uri sent to another app throws there; older
                // versions get a plain file Uri.
                viewIntent.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? FileProvider.getUriForFile(this, getPackageName() + ".provider.file", new File(exportPath))
                        : Uri.fromFile(new File(exportPath)), "*/*");
                viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(viewIntent);
                break;
            case R.id.imageViewScanQRButton:
                Intent intentScanQR = new Intent(this, QRCodeScanner.class);
                intentScanQR.putExtra(Intent.EXTRA_STREAM, imageUri);
                startActivity(intentScanQR);
                break;
            case R.id.buttonSaveAsPDF:

                // The PDF takes the image's path with .pdf in place of the extension, so
                // .../Doc/3.jpg gives .../Doc/3.pdf.
                String outputpdfname = filePath.substring(0, filePath.lastIndexOf(".")) + ".pdf";

                // PdfExporter is set up through static fields, all assigned before
                // askPasswordProtection runs; pages is emptied of anything from an earlier export.
                PdfExporter.activity = this;
                PdfExporter.pdfPath = outputpdfname;
                PdfExporter.singleImagePath = filePath;
                PdfExporter.pages.clear();
                PdfExporter.shareMode = "view";
                PdfExporter.askPasswordProtection();
                break;
            case R.id.buttonInfo:
                AlertDialog.Builder builderInfo = new AlertDialog.Builder(this);
                builderInfo.setIcon(R.drawable.camera1);
                builderInfo.setCancelable(true);
                View view = LayoutInflater.from(this).inflate(R.layout.file_detail_info,
                        findViewById(android.R.id.content), false);
                builderInfo.setView(view);
                builderInfo.show();
                LinearLayout adContainerInfo = view.findViewById(R.id.banner_container);
                adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
                adView.loadAd();
                adContainerInfo.addView(adView);
                TextView textViewDateTime = view.findViewById(R.id.textViewDateTime);
                TextView textViewFileName = view.findViewById(R.id.textViewFileName);
                TextView textViewFileSize = view.findViewById(R.id.textViewFileSize);
                TextView textViewFilePath  = view.findViewById(R.id.textViewFilePath);
                ConstraintLayout constraintLayoutExifData = view.findViewById(R.id.constraintLayoutExifData);
                ConstraintLayout constraintLayoutGeoLocation = view.findViewById(R.id.constraintLayoutGeoLocation);
                TextView textViewDeviceInfo = view.findViewById(R.id.textViewDeviceInfo);
                TextView textViewCameraInfo = view.findViewById(R.id.textViewCameraInfo);
                TextView textViewGeoLocation = view.findViewById(R.id.textViewGeoLocation);
                //get the file size in kb
                int fileSize = FormatUtils.fileSizeKb(currentFile, 1024L);

                // Shows the file's last-modified time, not any capture time from EXIF.
                textViewDateTime.setText(DateFormat.format("yyyy.MM.dd HH:mm:ss", currentFile.lastModified()).toString());
                textViewFileName.setText(currentFile.getName());

                // Only the literal primary-storage prefix is shortened to "Storage" for display.
                String filePathWithoutInternalStoragePath = filePath.replace("/storage/emulated/0", "Storage");
                textViewFilePath.setText(filePathWithoutInternalStoragePath);

                ExifInterface exif;
                try {
                    exif = new ExifInterface(filePath);
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

                    // Check the orientation of the image
                    String imageOrientation = "Vertical"; // Default orientation
                    // Only ORIENTATION_NORMAL reads as "Horizontal"; undefined, rotated and
                    // flipped values all read as "Vertical".
                    if (orientation == ExifInterface.ORIENTATION_NORMAL) {
                        imageOrientation = "Horizontal";
                    }
                    String fileSizeWithUnit = "";
                    // At 1000 KB and above the size switches to MB by dividing by 1000, so 2500 KB
                    // shows as 2.5 MB in locale digits.
                    if(fileSize>=1000){
                        fileSizeWithUnit = NumberFormat.getInstance().format(fileSize / 1000f) + " " + getString(R.string.mb);
                    }else {
                        fileSizeWithUnit = NumberFormat.getInstance().format(fileSize) + " " + getString(R.string.kb);
                    }
                    // The pixel size is taken from the decoded bitmap, not from the file header.
                    int imageWidth = bitmap.getWidth();
                    int imageHeight = bitmap.getHeight();
                    textViewFileSize.setText(fileSizeWithUnit +
                            "   " + NumberFormat.getInstance().format(imageWidth) + "x" + NumberFormat.getInstance().format(imageHeight)
                            + "px\nOrientation: " + imageOrientation);

                    // getLatLong reads each of the three rationals "d/n,m/n,s/n" with its own
                    // denominator and signs the result by the N/S and E/W reference tags. It is
                    // false unless latitude, longitude and both references are present.
                    float[] latLong = new float[2];
                    if (exif.getLatLong(latLong)){
                        float finalLatitude = latLong[0];
                        float finalLongitude = latLong[1];
                        String geoLocation = finalLatitude + "," + finalLongitude;

                        // Google Maps place link, on the signed decimal degrees.
                        String uri = "https://www.google.co.in/maps/place/" + geoLocation + "/@" + geoLocation;

                        String yourAddress;
                        Geocoder geocoder= new Geocoder(this, Locale.getDefault());
                        try {
                            // Geocoding runs on this thread, and only the first address found is
                            // used. No address found leaves yourAddress null.
                            List<Address> addresses = geocoder.getFromLocation(finalLatitude, finalLongitude, 1);//get addresses
                            yourAddress = addresses == null || addresses.isEmpty() ? null : addresses.get(0).getAddressLine(0);
                            Log.d("IGA", String.valueOf(yourAddress));
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(this,e.getMessage(),Toast.LENGTH_SHORT).show();
                            yourAddress = null;
                        }
                        textViewGeoLocation.setText(yourAddress + "\n" + geoLocation);
                        textViewGeoLocation.setOnClickListener(new SearchTextClickListener(this,uri));
                    } else {
                        constraintLayoutGeoLocation.setVisibility(View.GONE);
                    }
                    // The camera block needs TAG_MODEL. The f-number and ISO tags are then read
                    // without their own checks.
                    if(exif.getAttribute(ExifInterface.TAG_MODEL) !=null){
                        String deviceInfo = exif.getAttribute(ExifInterface.TAG_MODEL) + ", " + exif.getAttribute(ExifInterface.TAG_MAKE);
                        textViewDeviceInfo.setText(deviceInfo);
                        textViewDeviceInfo.setOnClickListener(new GoogleSearchClickListener(this,deviceInfo));
                        // The exposure time is shown as a reciprocal: 0.008 s rounds to 1/125s. A
                        // focal length "4500/1000" shows as 4.5mm. A missing exposure time or
                        // focal length is left out. Only a flash value of exactly "1" reads as
                        // "Flash used"; a missing one reads as "No flash".
                        String exposureTime = exif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME), focalLength = exif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH);
                        textViewCameraInfo.setText("f/" + exif.getAttribute(ExifInterface.TAG_F_NUMBER) + (exposureTime == null ? "" : "  1/" + Math.round(1/Float.parseFloat(exposureTime)) + "s")
                                + "  ISO" + exif.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS) + "\n"
                                + (focalLength == null ? "" : Float.parseFloat(focalLength.split("/")[0])/Float.parseFloat(focalLength.split("/")[1]) + "mm  ")
                                + ("1".equals(exif.getAttribute(ExifInterface.TAG_FLASH))?"Flash used":"No flash"));
                        textViewCameraInfo.setOnClickListener(new GoogleSearchTapListener(this,deviceInfo));
                    } else {
                        constraintLayoutExifData.setVisibility(View.GONE);

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                builderInfo.setOnDismissListener(new ImageViewerAdDismissListener(this));
                break;
            case R.id.buttonResize:
                showResizeDialog();
                break;
        }
    }

    /**
     * Hands url to whichever app handles ACTION_VIEW for it.
     */
    public final void openUrl(String url) {
        Uri uri = Uri.parse(url);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));

    }
    /**
     * Overwrites filePath with bitmap at quality 100 in compressFormat; PNG ignores the quality
     * value. An IOException is only logged.
     */
    public final void saveBitmapToFile(){
        File file = new File(filePath);
        OutputStream outStream;
        try {
            outStream = new FileOutputStream(file);
            bitmap.compress(compressFormat, 100, outStream);
            outStream.flush();
            outStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    /**
     * Runs the first-use hints one at a time from index upward: a hint already seen is skipped by
     * recursing to the next index, and once past the last index the chain ends in
     * animateScrollHint.
     */
    public final void showButtonHint(int index) {
        final int[] buttonIds = {
                R.id.buttonEdit, R.id.buttonInfo, R.id.buttonResize,
                R.id.imageViewOCRButton, R.id.imageViewDeleteButton, R.id.imageViewShareButton};

        final String [] labels = {
                getString(R.string.edit), getString(R.string.detail_info),getString(R.string.resize),
                getString(R.string.find_text), getString(R.string.delete), getString(R.string.share)};
        final String [] descriptions = {
                getString(R.string.edit_description), getString(R.string.detail_info_description),
                getString(R.string.resize_description), getString(R.string.find_text_description),
                getString(R.string.delete_description), getString(R.string.share_image_description)};

        // index runs from 0 to 5 across three parallel arrays, which must keep the same order and
        // length.
        if (index < buttonIds.length) {
            // The seen flag is keyed by the translated label text, so each app language keeps its
            // own set of seen hints.
            if (ScanUtils.prefs.getBoolean(labels[index], false)) {
                showButtonHint(index + 1);
            } else {
                long delay = 0;
                // Only a button whose grandparent is bottomBar may be off screen. One that starts
                // more than 800 px from the left of the bar's content is scrolled to over 1000 ms,
                // and the bubble waits the same 1000 ms so it lands on the button in its new
                // place.
                if (findViewById(buttonIds[index]).getParent().getParent() == bottomBar) {
                    bottomBar.setSmoothScrollingEnabled(true);
                    // Scroll the bottom bar first when the target button is far to the right
                    if (findViewById(buttonIds[index]).getLeft() > 800) {
                        delay = 1000;
                        ObjectAnimator animation = ObjectAnimator.ofInt(bottomBar, "scrollX", findViewById(buttonIds[index]).getLeft());
                        animation.setDuration(1000);
                        animation.start();
                    }
                }
                // HintListener later calls back into showButtonHint or animateScrollHint when this
                // bubble closes.
                new Handler().postDelayed(new HintRunnable(this, buttonIds, index,labels, descriptions), delay);
            }
        } else {
            animateScrollHint();
        }
    }

    /**
     * Reports a saved file, with the primary-storage prefix shortened, and offers to open it in a
     * new ImageViewer.
     */
    public final void showSavedDialog(String filePath) {
        AlertDialog.Builder resizeSuccessfulDialog = new AlertDialog.Builder(this);
        resizeSuccessfulDialog.setTitle(R.string.successful);
        resizeSuccessfulDialog.setMessage(getString(R.string.file_saved_message) + " " + filePath.replace("/storage/emulated/0", "Storage"));
        resizeSuccessfulDialog.setPositiveButton(R.string.open, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getApplicationContext(), ImageViewer.class);
                File file = new File(filePath);
                Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), "com.renbera.provider.file", file);
                intent.setData(ScanUtils.getFileUri(ImageViewer.this, new File(filePath)));
                startActivity(intent);
                overridePendingTransition(R.anim.zoomin, R.anim.noanimation);
            }
        });
        resizeSuccessfulDialog.show();
    }

    /**
     * Shares filePath as a stream, made world-readable and wrapped by ScanUtils.getFileUri, with
     * the file name as text and subject.
     */
    public final void shareImage(){
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("image/*/*");
        File imageFile = new File(filePath);
        imageFile.setReadable(true, false);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = ScanUtils.getFileUri(this, imageFile);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_TEXT, imageFile.getName());
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, imageFile.getName());
        startActivity(Intent.createChooser(shareIntent, "Share Using"));
    }

    @Override
    public void onBackPressed() {
        // After a new scan was saved under the current name, back opens MainActivity's list for
        // folderName instead of the previous screen; otherwise it is a normal back with a
        // zoom-out. A file named only by its extension, such as ".jpg", has an empty fileName,
        // matches the empty initial lastSavedName and also takes the folder route.
        if(!lastSavedName.equals(fileName)){
            super.onBackPressed();
            overridePendingTransition(R.anim.noanimation,R.anim.zoomout);
        }else {
            Intent foldersIntent = new Intent(this, MainActivity.class).setAction("android.intent.action.ScannedImages").putExtra("FolderName", folderName);
            startActivity(foldersIntent);
            this.finish();
            overridePendingTransition(0, 0);
        }

    }

    /**
     * Builds the resize dialog: the current size, a quality entry, a custom-dimension entry, a
     * custom-file-size card and presets at 100, 75, 50 and 25 percent. Each preset is rendered at
     * once with resizeAndSave so that its real output size can be shown, which costs four full
     * decode and encode runs on this thread when the dialog opens.
     */
    public final void showResizeDialog() {
        final AlertDialog.Builder resizeDialog = new AlertDialog.Builder(this);
        resizeDialog.setCancelable(true);
        View view = LayoutInflater.from(this).inflate(R.layout.file_resize_list,
                findViewById(android.R.id.content), false);
        resizeDialog.setView(view);
        resizeDialog.show();
        LinearLayout adContainer = view.findViewById(R.id.banner_container);
        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        adView.loadAd();
        adContainer.addView(adView);
        resizeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(adView !=null){
                    adView.destroy();
                }
            }
        });
        TextView textViewFileName = view.findViewById(R.id.textViewFileName);
        TextView textViewFileSize = view.findViewById(R.id.textViewFileSize);
        TextView textViewQuality = view.findViewById(R.id.textViewFileQuality);
        TextView textViewSizePercentage100 = view.findViewById(R.id.textViewSizePercentage100);
        TextView textViewSizePercentage75 = view.findViewById(R.id.textViewSizePercentage75);
        TextView textViewSizePercentage50 = view.findViewById(R.id.textViewSizePercentage50);
        TextView textViewSizePercentage25 = view.findViewById(R.id.textViewSizePercentage25);
        TextView textViewSizeCustomDimension = view.findViewById(R.id.textViewSizeCustomDimension);
        CardView cardViewCustomFileSize = view.findViewById(R.id.cardViewFileSizeCustom);


        String currentFileName = currentFile.getName();
        textViewFileName.setText(currentFileName);
        //get the file size in kb
        int originalFileSize = FormatUtils.fileSizeKb(currentFile, 1024L);
        int originalImageWidth = bitmap.getWidth();
        int originalImageHeight = bitmap.getHeight();
        String originalFileSizeWithUnit = "";
        StringBuilder originalSizeBuilder = new StringBuilder();
        // The same 1000 KB threshold as the info dialog, so 850 KB stays in KB.
        if(originalFileSize>= 1000){
            FormatUtils.appendFormattedFloat(NumberFormat.getInstance(), originalFileSize / 1000f, originalSizeBuilder, " ");
            originalFileSizeWithUnit = originalSizeBuilder.append(getString(R.string.mb)).toString();
        }else {
            FormatUtils.appendFormattedInt(NumberFormat.getInstance(), originalFileSize, originalSizeBuilder, " ");
            originalFileSizeWithUnit = originalSizeBuilder.append(getString(R.string.kb)).toString();
        }
        textViewFileSize.setText(originalFileSizeWithUnit +
                "   " +NumberFormat.getInstance().format(originalImageWidth) + "x" + NumberFormat.getInstance().format(originalImageHeight)+ "px");

        final String imageName = currentFileName;
        // One cache file, named like the current file, receives every output this dialog renders.
        // Each size is read right after the resizeAndSave that wrote it, and each preview click
        // renders its file again before showing it.
        final String cachePath = this.getApplicationContext().getExternalCacheDir() + "/" + imageName;
        // Quality comes from the "compressquality" preference, 80 if unset, and stays in
        // compressQuality for the resizes that follow.
        compressQuality = ScanUtils.prefs.getInt("compressquality", 80);
        textViewQuality.setText(getString(R.string.quality) + "\n" + NumberFormat.getInstance().format(compressQuality) + "%");
        textViewQuality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder resizeDialog = new AlertDialog.Builder(ImageViewer.this);
                resizeDialog.setCancelable(true);
                View view = LayoutInflater.from(ImageViewer.this).inflate(R.layout.compress_quality,
                        findViewById(android.R.id.content), false);
                resizeDialog.setView(view);
                LinearLayout adContainer = view.findViewById(R.id.banner_container);
                adView = new AdView(ImageViewer.this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
                adView.loadAd();
                adContainer.addView(adView);
                resizeDialog.setOnDismissListener(new QualityAdDismissListener(ImageViewer.this));
                NumberPicker numberPicker = view.findViewById(R.id.numberPicker);
                numberPicker.setMaxValue(100);
                numberPicker.setMinValue(1);
                numberPicker.setValue(compressQuality);
                resizeDialog.setPositiveButton(android.R.string.ok, new CompressQualityListener(ImageViewer.this, numberPicker));
                resizeDialog.show();
            }
        });

        textViewSizeCustomDimension.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The source is the current file and the output is the shared cache file, both
                // fixed when this dialog opens.
                final String src = filePath;
                final String des = cachePath;
                AlertDialog.Builder resizeDialog = new AlertDialog.Builder(ImageViewer.this);
                resizeDialog.setCancelable(true);
                View view = LayoutInflater.from(ImageViewer.this).inflate(R.layout.custom_dimension,
                        findViewById(android.R.id.content), false);
                resizeDialog.setView(view);
                LinearLayout adContainer = view.findViewById(R.id.banner_container);
                adView = new AdView(ImageViewer.this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
                adView.loadAd();
                adContainer.addView(adView);
                resizeDialog.setOnDismissListener(new AdDismissListener(ImageViewer.this));
                // Starts from the saved percentage, 40 if unset.
                customDimensionPercentage = ScanUtils.prefs.getInt("customDimensionPercentage", 40);
                final TextView textViewSizeCustom = view.findViewById(R.id.textViewSizeCustom);
                final CardView cardViewSizeCustom = view.findViewById(R.id.cardViewSizeCustom);
                final NumberPicker numberPickerPercentage = view.findViewById(R.id.numberPickerPercentage);
                numberPickerPercentage.setMaxValue(100);
                numberPickerPercentage.setMinValue(1);
                numberPickerPercentage.setValue(customDimensionPercentage);
                final NumberPicker numberPickerWidth = view.findViewById(R.id.numberPickerWidth);
                numberPickerWidth.setMaxValue(originalImageWidth);
                // The minimum is this side divided by the shorter side, in whole pixels: a 6000 x
                // 2000 image gives a width minimum of 3 and a height minimum of 1.
                numberPickerWidth.setMinValue(originalImageWidth / Math.min(originalImageWidth, originalImageHeight));
                // Integer arithmetic: 40% of 4000 x 3000 gives 1600 x 1200.
                customWidth = customDimensionPercentage * originalImageWidth / 100;
                numberPickerWidth.setValue(customWidth);
                final NumberPicker numberPickerHeight = view.findViewById(R.id.numberPickerHeight);
                numberPickerHeight.setMaxValue(originalImageHeight);
                numberPickerHeight.setMinValue(originalImageHeight / Math.min(originalImageWidth, originalImageHeight));
                customHeight = customDimensionPercentage * originalImageHeight / 100;
                numberPickerHeight.setValue(customHeight);
                // Renders that size into the cache file now, so its file size can be shown on the
                // card.
                resizeAndSave(src, des, customHeight, customWidth, compressQuality);

                String customFileSizeWithUnit = "";
                StringBuilder stringBuilderCustomTotalText = new StringBuilder();
                int customFileSize = FormatUtils.fileSizeKb(new File(des), 1024L);
                stringBuilderCustomTotalText.append(NumberFormat.getInstance().format(customDimensionPercentage)).append("%    ");
                stringBuilderCustomTotalText.append(NumberFormat.getInstance().format(customWidth)).append(" x ");
                FormatUtils.appendFormattedInt(NumberFormat.getInstance(), customHeight, stringBuilderCustomTotalText, "    ");
                StringBuilder customSizeBuilder = new StringBuilder();
                if (customFileSize >= 1000) {
                    FormatUtils.appendFormattedFloat(NumberFormat.getInstance(), customFileSize / 1000f, customSizeBuilder, " ");
                    customFileSizeWithUnit = customSizeBuilder.append(getString(R.string.mb)).toString();
                } else {
                    FormatUtils.appendFormattedInt(NumberFormat.getInstance(), customFileSize, customSizeBuilder, " ");
                    customFileSizeWithUnit = customSizeBuilder.append(getString(R.string.kb)).toString();
                }
                stringBuilderCustomTotalText.append(customFileSizeWithUnit);
                textViewSizeCustom.setText(stringBuilderCustomTotalText.toString());


                // Each of the three pickers gets a listener that is also handed the other two
                // pickers, the source, the cache path and the size label.
                cardViewSizeCustom.setOnClickListener(new DimensionPreviewListener(ImageViewer.this, src, des));
                numberPickerPercentage.setOnValueChangedListener(new ResizeValueListener(ImageViewer.this, originalImageWidth, originalImageHeight, numberPickerWidth, numberPickerHeight, src, des, textViewSizeCustom));
                numberPickerWidth.setOnValueChangedListener(new ScaleValueListener(ImageViewer.this, originalImageWidth, originalImageHeight, numberPickerPercentage, numberPickerHeight, src, des, textViewSizeCustom));
                numberPickerHeight.setOnValueChangedListener(new AspectScaleListener(ImageViewer.this, originalImageHeight, originalImageWidth, numberPickerPercentage, numberPickerWidth, src, des, textViewSizeCustom));
                resizeDialog.setOnDismissListener(new CustomDimensionSaveListener(ImageViewer.this, numberPickerPercentage));
                resizeDialog.show();
            }
        });

        // The file-size card is bound with the original height and width as its pixel size and the
        // shared cache file as its output.
        bindCustomFileSizeCard(cardViewCustomFileSize, cachePath, originalImageHeight, originalImageWidth);


        int percent100 = 100;
        // At 100% the target equals the original, so resizeAndSave only re-encodes at
        // compressQuality and draws in any EXIF rotation.
        int scaledWidth100 = originalImageWidth * percent100 / 100;
        int scaledHeight100 = originalImageHeight * percent100 / 100;
        // Read back at once, before the next preset overwrites the same cache file.
        String outputPath100 = resizeAndSave(filePath, cachePath, scaledHeight100, scaledWidth100, compressQuality);
        int actualFileSize100 = FormatUtils.fileSizeKb(new File(outputPath100), 1024L);
        String fileSizeWithUnit100 = "";
        StringBuilder stringBuilderText100 = new StringBuilder();
        stringBuilderText100.append(NumberFormat.getInstance().format(percent100)).append("%    ");
        stringBuilderText100.append(NumberFormat.getInstance().format(scaledWidth100)).append(" x ");
        FormatUtils.appendFormattedInt(NumberFormat.getInstance(), scaledHeight100, stringBuilderText100, "    ");
        StringBuilder sizeBuilder100 = new StringBuilder();
        if(actualFileSize100 >= 1000){
            FormatUtils.appendFormattedFloat(NumberFormat.getInstance(), actualFileSize100 / 1000f, sizeBuilder100, " ");
            fileSizeWithUnit100 = sizeBuilder100.append(getString(R.string.mb)).toString();
        }else {
            FormatUtils.appendFormattedInt(NumberFormat.getInstance(), actualFileSize100, sizeBuilder100, " ");
            fileSizeWithUnit100 = sizeBuilder100.append(getString(R.string.kb)).toString();
        }
        stringBuilderText100.append(fileSizeWithUnit100);
        textViewSizePercentage100.setText(stringBuilderText100.toString());
        textViewSizePercentage100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cache file holds the 25% output by now, so this click renders the 100%
                // version again before previewing.
                showPreviewDialog(ImageViewer.this, filePath, cachePath, scaledHeight100, scaledWidth100, compressQuality);
            }
        });

        int percent75 = 75;
        // For example, 4000 x 3000 gives 3000 x 2250.
        int scaledWidth75 = originalImageWidth * percent75 / 100;
        int scaledHeight75 = originalImageHeight * percent75 / 100;
        String outputPath75 = resizeAndSave(filePath, cachePath, scaledHeight75, scaledWidth75, compressQuality);
        int actualFileSize75 = FormatUtils.fileSizeKb(new File(outputPath75), 1024L);
        String fileSizeWithUnit75 = "";
        StringBuilder stringBuilderText75 = new StringBuilder();
        stringBuilderText75.append(NumberFormat.getInstance().format(percent75)).append("%    ");
        stringBuilderText75.append(NumberFormat.getInstance().format(scaledWidth75)).append(" x ");
        FormatUtils.appendFormattedInt(NumberFormat.getInstance(), scaledHeight75, stringBuilderText75, "    ");
        StringBuilder sizeBuilder75 = new StringBuilder();
        if(actualFileSize75 >= 1000){
            FormatUtils.appendFormattedFloat(NumberFormat.getInstance(), actualFileSize75 / 1000f, sizeBuilder75, " ");
            fileSizeWithUnit75 = sizeBuilder75.append(getString(R.string.mb)).toString();
        }else {
            FormatUtils.appendFormattedInt(NumberFormat.getInstance(), actualFileSize75, sizeBuilder75, " ");
            fileSizeWithUnit75 = sizeBuilder75.append(getString(R.string.kb)).toString();
        }
        stringBuilderText75.append(fileSizeWithUnit75);
        textViewSizePercentage75.setText(stringBuilderText75.toString());
        textViewSizePercentage75.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPreviewDialog(ImageViewer.this, filePath, cachePath, scaledHeight75, scaledWidth75, compressQuality);
            }
        });

        int percent50 = 50;
        // For example, 4000 x 3000 gives 2000 x 1500.
        int scaledWidth50 = originalImageWidth * percent50 / 100;
        int scaledHeight50 = originalImageHeight * percent50 / 100;
        String outputPath50 = resizeAndSave(filePath, cachePath, scaledHeight50, scaledWidth50, compressQuality);
        int actualFileSize50 = FormatUtils.fileSizeKb(new File(outputPath50), 1024L);
        String fileSizeWithUnit50 = "";
        StringBuilder stringBuilderText50 = new StringBuilder();
        stringBuilderText50.append(NumberFormat.getInstance().format(percent50)).append("%    ");
        stringBuilderText50.append(NumberFormat.getInstance().format(scaledWidth50)).append(" x ");
        FormatUtils.appendFormattedInt(NumberFormat.getInstance(), scaledHeight50, stringBuilderText50, "    ");
        StringBuilder sizeBuilder50 = new StringBuilder();
        if(actualFileSize50 >= 1000){
            FormatUtils.appendFormattedFloat(NumberFormat.getInstance(), actualFileSize50 / 1000f, sizeBuilder50, " ");
            fileSizeWithUnit50 = sizeBuilder50.append(getString(R.string.mb)).toString();
        }else {
            FormatUtils.appendFormattedInt(NumberFormat.getInstance(), actualFileSize50, sizeBuilder50, " ");
            fileSizeWithUnit50 = sizeBuilder50.append(getString(R.string.kb)).toString();
        }
        stringBuilderText50.append(fileSizeWithUnit50);
        textViewSizePercentage50.setText(stringBuilderText50.toString());
        textViewSizePercentage50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPreviewDialog(ImageViewer.this, filePath, cachePath, scaledHeight50, scaledWidth50, compressQuality);
            }
        });

        int percent25 = 25;
        // Integer division truncates: a 1001 px side at 25% becomes 250.
        int scaledWidth25 = originalImageWidth * percent25 / 100;
        int scaledHeight25 = originalImageHeight * percent25 / 100;
        String outputPath25 = resizeAndSave(filePath, cachePath, scaledHeight25, scaledWidth25, compressQuality);
        int actualFileSize25 = FormatUtils.fileSizeKb(new File(outputPath25), 1024L);
        String fileSizeWithUnit25 = "";
        StringBuilder stringBuilderText25 = new StringBuilder();
        stringBuilderText25.append(NumberFormat.getInstance().format(percent25)).append("%    ");
        stringBuilderText25.append(NumberFormat.getInstance().format(scaledWidth25)).append(" x ");
        FormatUtils.appendFormattedInt(NumberFormat.getInstance(), scaledHeight25, stringBuilderText25, "    ");
        StringBuilder sizeBuilder25 = new StringBuilder();
        if(actualFileSize25 >= 1000){
            FormatUtils.appendFormattedFloat(NumberFormat.getInstance(), actualFileSize25 / 1000f, sizeBuilder25, " ");
            fileSizeWithUnit25 = sizeBuilder25.append(getString(R.string.mb)).toString();
        }else {
            FormatUtils.appendFormattedInt(NumberFormat.getInstance(), actualFileSize25, sizeBuilder25, " ");
            fileSizeWithUnit25 = sizeBuilder25.append(getString(R.string.kb)).toString();
        }
        stringBuilderText25.append(fileSizeWithUnit25);
        textViewSizePercentage25.setText(stringBuilderText25.toString());
        textViewSizePercentage25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cache file may have been overwritten by another entry since, so this size is
                // rendered again before previewing.
                showPreviewDialog(ImageViewer.this, filePath, cachePath, scaledHeight25, scaledWidth25, compressQuality);
            }
        });
    }

    /**
     * Makes the card open a dialog where the user picks a size in KB, directly or as a percentage
     * of the current file's size; its listeners work from filePath to outputPath at the given
     * height and width.
     */
    private void bindCustomFileSizeCard(FrameLayout cardViewFileSizeCustom, final String outputPath, final int scaledHeight, final int scaledWidth) {
        cardViewFileSizeCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String src = filePath;
                final String des = outputPath;
                final int height = scaledHeight;
                final int width = scaledWidth;
                AlertDialog.Builder resizeDialog = new AlertDialog.Builder(ImageViewer.this);
                resizeDialog.setCancelable(true);
                View view1 = LayoutInflater.from(ImageViewer.this).inflate(R.layout.custom_filesize,
                        findViewById(android.R.id.content), false);
                resizeDialog.setView(view1);
                LinearLayout adContainer = view1.findViewById(R.id.banner_container);
                adView = new AdView(ImageViewer.this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
                adView.loadAd();
                adContainer.addView(adView);
                resizeDialog.setOnDismissListener(new ImageViewerAdCleanupListener(ImageViewer.this));
                // Percentage from the saved value, 40 if unset.
                customFileSizePercentage = ScanUtils.prefs.getInt("customFileSizePercentage", 40);
                final TextView textViewSizeCustom = (TextView) view1.findViewById(R.id.textViewSizeCustom);
                final CardView cardViewSizeCustom = (CardView) view1.findViewById(R.id.cardViewSizeCustom);
                // Size of the file on screen, in the KB unit that fileSizeKb uses.
                final int originalFileSize = FormatUtils.fileSizeKb(currentFile, 1024L);

                final NumberPicker numberPickerFileSizePercentage = (NumberPicker) view1.findViewById(R.id.numberPickerFileSizePercentage);
                numberPickerFileSizePercentage.setMaxValue(100);
                numberPickerFileSizePercentage.setMinValue(1);
                numberPickerFileSizePercentage.setValue(customFileSizePercentage);
                // Wrapping is off, so the pickers stop at their ends instead of jumping from
                // maximum to minimum.
                numberPickerFileSizePercentage.setWrapSelectorWheel(false);
                resizeDialog.setOnDismissListener(new CustomFileSizeSaveListener(ImageViewer.this, numberPickerFileSizePercentage));
                resizeDialog.show();

                final NumberPicker numberPickerFileSize = (NumberPicker) view1.findViewById(R.id.numberPickerFileSize);
                numberPickerFileSize.setMaxValue(originalFileSize);
                // The range runs from 1% of the current size, but at least 1, up to the full size:
                // 850 KB gives 8 to 850.
                numberPickerFileSize.setMinValue(Math.max(1, originalFileSize / 100));
                // The starting size is the percentage of the file size, rounded: 40% of 850 KB is
                // 340.
                customFileSize = Math.round((float) originalFileSize * customFileSizePercentage / 100f);
                numberPickerFileSize.setValue(customFileSize);
                numberPickerFileSize.setWrapSelectorWheel(false);
                // The percentage also becomes the starting compressQuality, for example 40.
                compressQuality = customFileSizePercentage;
                StringBuilder viewTextBuilder = new StringBuilder().append(getString(R.string.view)).append(" (");
                StringBuilder customSizeBuilder = new StringBuilder();
                if (customFileSize >= 1000) {
                    FormatUtils.appendFormattedFloat(NumberFormat.getInstance(), customFileSize / 1000f, customSizeBuilder, " ");
                    customSizeBuilder.append(getString(R.string.mb));
                } else {
                    FormatUtils.appendFormattedInt(NumberFormat.getInstance(), customFileSize, customSizeBuilder, " ");
                    customSizeBuilder.append(getString(R.string.kb));
                }
                textViewSizeCustom.setText(viewTextBuilder.append(customSizeBuilder.toString()).append(")").toString());
                cardViewSizeCustom.setOnClickListener(new FileSizePreviewListener(ImageViewer.this, src, des, height, width));
                numberPickerFileSizePercentage.setOnValueChangedListener(new FileSizePercentListener(ImageViewer.this, textViewSizeCustom, cardViewSizeCustom, originalFileSize, numberPickerFileSize, src, des, height, width, numberPickerFileSizePercentage));
                numberPickerFileSize.setOnValueChangedListener(new FileSizePickerListener(ImageViewer.this, textViewSizeCustom, cardViewSizeCustom, originalFileSize, numberPickerFileSizePercentage, src, des, height, width, numberPickerFileSize));
            }
        });
    }

    /**
     * Plays the bottom-bar scroll hint only while its day key is false, and sets the key to true
     * before playing. The key joins the two names with the two-digit day of the month.
     */
    public final void animateScrollHint(){
        ScanUtils.initPreferences(this);
        String keyPrefixName = "isShownToday";
        String currentHint = "ImageView_HorizontalScrollView_Animation";
        Boolean isShownToday = ScanUtils.prefs.getBoolean(FormatUtils.keyBuilder(keyPrefixName, currentHint).append(DateFormat.format("dd", new Date()).toString()).toString(), false);
        if(!isShownToday){
            ScanUtils.prefsEditor.putBoolean(FormatUtils.keyBuilder(keyPrefixName, currentHint).append(DateFormat.format("dd", new Date()).toString()).toString(), true).apply();
        }

        if(!isShownToday){
            // The bar scrolls towards 2000 px, clamped by the scroll view to its end, after a 500
            // ms delay over 500 ms; a second animator posted at 1000 ms brings it back to 0 over
            // 1000 ms.
            ObjectAnimator animator = ObjectAnimator.ofInt(bottomBar, "scrollX", 2000);
            animator.setStartDelay(500);
            animator.setDuration(500);
            animator.start();
            bottomBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ObjectAnimator backFrom = ObjectAnimator.ofInt(bottomBar, "scrollX", 0);
                    backFrom.setDuration(1000);
                    backFrom.start();
                }
            },1000);
        }

    }
    /**
     * Shows the popup menu anchored to v; its item clicks come back to onMenuItemClick.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.popup_menu);
        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The two popup items each show a toast and return true to consume the click; any other id
        // returns false.
        switch (item.getItemId()) {
            case R.id.addWatermark:
                Toast.makeText(this, "Item 2 clicked", Toast.LENGTH_SHORT).show();
                return true;
            case R.id.addSignature:
                Toast.makeText(this, "Item 1 clicked", Toast.LENGTH_SHORT).show();
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //Execute the task based on which one is selected
        handleButtonClick(item.getItemId());
        return super.onOptionsItemSelected(item);
    }

    /**
     * Steps compressQuality one unit at a time towards a file of actualFileSize KB, rendering
     * requestPath to destinationPath again at each step. The first call of a search fixes the
     * direction: output at or above the target lowers the quality, output below it raises the
     * quality.
     */
    public final void compressToSize(String requestPath, String destinationPath, int scaledHeight, int scaledWidth, int actualFileSize) {
        resizeAndSave(requestPath, destinationPath, scaledHeight, scaledWidth, compressQuality);
        File resultFile = new File(destinationPath);

        //get the file size in kb
        int resultant_fileSize = FormatUtils.fileSizeKb(resultFile, 1024L);
        if(resizeInProgress == 0){
            resizeInProgress = 1;
            searchDirection = resultant_fileSize >= actualFileSize ? -1 : 1;
        }
        // For example, with a 300 KB target and quality 80 giving 420 KB, the direction is -1 and
        // (-120) x (-1) = 120 > 0, so quality drops to 79 and the next call renders again; the
        // search stops once the output is 300 KB or less. Output exactly at the target gives 0 and
        // stops at once.
        int deltaActualFileSize = actualFileSize - resultant_fileSize;
        Log.d("ffsi",compressQuality+":"+resultant_fileSize + ":"+ actualFileSize+":"+ searchDirection+ ":"+ searchDirection * deltaActualFileSize);
        // Step the quality one unit at a time until the target file size is crossed, or the
        // quality reaches 0 or 100, the range Bitmap.compress takes.
        if (searchDirection * deltaActualFileSize > 0 && compressQuality + searchDirection >= 0 && compressQuality + searchDirection <= 100) {
            compressQuality = compressQuality + searchDirection;
            compressToSize(requestPath,destinationPath,scaledHeight,scaledWidth,actualFileSize);
        } else {
            // Clearing the flag lets the next call start a new search with a new direction. Each
            // step is a full decode and encode plus one more level of recursion, up to 100 steps.
            resizeInProgress = 0;
        }
    }

    /**
     * Shares request code 1 with the editor, so its result also arrives through
     * EffectConstants.scannedBitmap.
     */
    public final void openCropActivity() {
        // The crop screen gets both the Uri and the absolute path of the current page.
        Intent intent = new Intent(ImageViewer.this, CropAndFilterActivity.class);
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        intent.putExtra("path", filePath);
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.slide_from_bottom_fast,R.anim.noanimation);
    }

    /**
     * Renders inputPath into outputPath again at the given size and quality, then shows it with
     * the storage it saves and buttons to overwrite, to save as a new file or to go back.
     */
    public static void showPreviewDialog(ImageViewer imageViewer, String inputPath, String outputPath, int scaledHeight, int scaledWidth, int compressQuality) {
        imageViewer.resizeAndSave(inputPath, outputPath, scaledHeight, scaledWidth, compressQuality);
        // Both sizes are truncated to whole KB before subtracting: 2,560,000 and 1,000,000 bytes
        // give 2500 - 976 = 1524, shown as 1.524 MB. A larger output gives a negative number.
        int reducedFileSize = (int) (imageViewer.currentFile.length() / 1024 - new File(outputPath).length() / 1024);
        AlertDialog.Builder previewImageDialog = new AlertDialog.Builder(imageViewer);
        previewImageDialog.setCancelable(true);
        View view2 = LayoutInflater.from(imageViewer).inflate(R.layout.image_preview,
                imageViewer.findViewById(android.R.id.content), false);
        previewImageDialog.setView(view2);
        // Overwriting is offered only when the input path contains no "/cache/" folder; such a
        // source gets only save-as and back.
        if (!inputPath.contains("/cache/")) {
            previewImageDialog.setNegativeButton(imageViewer.getString(R.string.save), new OverwriteConfirmListener(imageViewer, outputPath));
        }
        previewImageDialog.setPositiveButton(imageViewer.getString(R.string.save_as), new SaveAsDialogListener(imageViewer, outputPath, scaledWidth, scaledHeight));
        previewImageDialog.setNeutralButton(imageViewer.getString(R.string.back), new NoOpOkListener(imageViewer));
        previewImageDialog.show();
        LinearLayout adContainer = view2.findViewById(R.id.banner_container);
        imageViewer.adView = new AdView(imageViewer, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        imageViewer.adView.loadAd();
        adContainer.addView(imageViewer.adView);
        previewImageDialog.setOnDismissListener(new DismissAdListener(imageViewer));
        TextView textViewMemoryInfo = view2.findViewById(R.id.textViewMemoryInfo);
        textViewMemoryInfo.setText(new StringBuilder().append(reducedFileSize >= 1000 ? reducedFileSize / 1000f + " " + imageViewer.getString(R.string.mb) : reducedFileSize + " " + imageViewer.getString(R.string.kb)).append(" ").append(imageViewer.getString(R.string.storage_will_be_saved)).toString());
        SubsamplingScaleImageView previewImageView = view2.findViewById(R.id.imageViewPreview);
        previewImageView.setDoubleTapZoomScale(20);
        previewImageView.setMaxScale(100);
        // The preview decodes the output file, so it shows exactly what would be saved.
        try {
            previewImageView.setImage(ImageSource.bitmap(MediaStore.Images.Media.getBitmap(imageViewer.getContentResolver(), Uri.fromFile(new File(outputPath)))));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens filePath in a new ImageViewer on top of this one; the calling activity is not
     * finished.
     */
    public static void reopenImage(ImageViewer imageViewer, String filePath) {
        Intent intent = new Intent(imageViewer, ImageViewer.class);
        File file = new File(filePath);
        intent.setData(ScanUtils.getFileUri(imageViewer, file));
        imageViewer.startActivity(intent);
        imageViewer.overridePendingTransition(R.anim.zoomin, R.anim.noanimation);
    }

    /**
     * Moves to page fileName + step inside the scanned folder, trying the current extension and then
     * the other one. A name that is not a number throws NumberFormatException before anything
     * changes.
     */
    public static void shiftImage(ImageViewer imageViewer, int step) {
        try {
            // valueOf is the other extension to try: "png" when the page is a jpg, "jpg" for any
            // other extension. shownExt and shownPath keep the current page so it can be restored.
            String valueOf = "jpg", shownExt = imageViewer.fileExt, shownPath = imageViewer.filePath;
            // pageIndex and fileName are updated together, e.g. "3" with step = 1 becomes 4 and "4".
            imageViewer.fileName = String.valueOf(imageViewer.pageIndex = Integer.parseInt(imageViewer.fileName) + step);
            imageViewer.fileNameWithExt = imageViewer.fileName + "." + imageViewer.fileExt;
            imageViewer.filePath = StoragePaths.getScannedFolder() + "/" + imageViewer.folderName + "/" + imageViewer.fileName + "." + imageViewer.fileExt;
            imageViewer.currentFile = new File(imageViewer.filePath);
            // The same extension was found, so compressFormat stays as it is.
            if (imageViewer.currentFile.exists()) {
                imageViewer.imageUri = Uri.fromFile(imageViewer.currentFile);
                try {
                    imageViewer.bitmap = MediaStore.Images.Media.getBitmap(imageViewer.getContentResolver(), imageViewer.imageUri);

                } catch (IOException e) {
                    e.printStackTrace();
                }
                imageViewer.imageView.setImage(ImageSource.bitmap(imageViewer.bitmap));
                imageViewer.imageView.setAnimation(imageViewer.slideAnimation);
                return;
            } else {
                // Try the other image extension before giving up
                if (imageViewer.fileExt.equals("jpg")) {
                    valueOf = "png";
                }
                imageViewer.fileExt = valueOf;
                imageViewer.filePath = StoragePaths.getScannedFolder() + "/" + imageViewer.folderName + "/" + imageViewer.fileName + "." + imageViewer.fileExt;
                imageViewer.currentFile = new File(imageViewer.filePath);
                imageViewer.fileNameWithExt = imageViewer.currentFile.getName();
                if (imageViewer.currentFile.exists()) {
                    imageViewer.compressFormat = imageViewer.fileExt.equals("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
                    imageViewer.imageUri = Uri.fromFile(imageViewer.currentFile);
                    try {
                        imageViewer.bitmap = MediaStore.Images.Media.getBitmap(imageViewer.getContentResolver(), imageViewer.imageUri);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    imageViewer.imageView.setImage(ImageSource.bitmap(imageViewer.bitmap));
                    imageViewer.imageView.setAnimation(imageViewer.slideAnimation);
                    return;
                }
                // With neither file present, pageIndex, fileName, extension and path step back to
                // the page still shown.
                imageViewer.fileName = String.valueOf(imageViewer.pageIndex = imageViewer.pageIndex - step);
                imageViewer.fileExt = shownExt;
                imageViewer.filePath = shownPath;
                imageViewer.currentFile = new File(shownPath);
                imageViewer.fileNameWithExt = imageViewer.fileName + "." + imageViewer.fileExt;
            }
        } catch (NumberFormatException e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Each resume adds one to the shared EffectConstants.resumeCount before the banner call.
        EffectConstants.resumeCount++;
        BannerAds.rotateBanner(this);
    }

}
