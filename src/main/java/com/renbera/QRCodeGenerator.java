/*
 * Builds a QR code image from typed text and lets the user save it as a JPEG or share it, with a
 * banner ad and a button that opens the scanner screen. Pressing generate reads the input, encodes
 * it into qrBitmap and stamps fileBaseName. The save and share branches of onClick then read those
 * fields, so they rely on a generate having run first. outputManageLayout is made visible only
 * when encoding produced a bitmap. Menu clicks and back presses are handed to ScanUtils.
 */
package com.renbera;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;

import androidmads.library.qrgenearator.QRGEncoder;

import app.ui.ScanUtils;
import app.export.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class QRCodeGenerator extends AppCompatActivity implements View.OnClickListener {
    public ImageView outputImage;
    public EditText inputText;
    public ConstraintLayout outputManageLayout;
    /**
     * Text of the last non-empty generate press; it is also the subject and first line of the
     * shared message.
     */
    public String inputString;
    /**
     * Name without extension for the saved JPEG. It is set on each non-empty generate, so saving
     * twice after one generate targets the same file.
     */
    public String fileBaseName;
    public Button generateButton;
    public ImageView scanButton;
    /**
     * Result of the last encode, or null if it failed; read by both the save and the share
     * branches.
     */
    public Bitmap qrBitmap;
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, ahead of the layout being inflated.
        ScanUtils.applyLanguage(this);
        setContentView(R.layout.qr_code_generator);
        // The ad SDK is initialised before the banner view is created, added to banner_container
        // and loaded below.
        AudienceNetworkAds.initialize(this);
        adView = new AdView(this, "YOUR_GENERATOR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

// Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

// Add the ad view to your activity layout
        adContainer.addView(adView);

// Request an ad
        adView.loadAd();
        outputManageLayout = findViewById(R.id.outputQRImageManageTool);
        generateButton = findViewById(R.id.buttonGenerateQRCode);
        scanButton = findViewById(R.id.buttonScan);
        inputText = findViewById(R.id.editTextqrInput);
        outputImage = findViewById(R.id.imageViewQROutput);
        Button saveToGallery = findViewById(R.id.buttonSaveToGalley);
        Button shareQr = findViewById(R.id.buttonShareQRImage);
        saveToGallery.setOnClickListener(this);
        shareQr.setOnClickListener(this);
        // Opens the scanner on top of this screen; nothing calls finish, so this activity stays on
        // the back stack.
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), QRCodeScanner.class);
                startActivity(intent);
            }
        });
        generateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputString = inputText.getText().toString();
                // Empty input only shows a toast; qrBitmap and the visible output keep whatever
                // the last successful press left.
                if (inputString.equals("")) {
                    Toast.makeText(QRCodeGenerator.this, getString(R.string.Please_Enter_Some_Text), Toast.LENGTH_SHORT).show();
                } else {
                    Bitmap bitmap = null;
                    // Encodes the input as plain text; 1000 is the side length in pixels of the
                    // square bitmap the encoder draws.
                    QRGEncoder encoder = new QRGEncoder(inputString, null, "TEXT_TYPE", 1000);
// Getting QR-Code as Bitmap
                    try {
                        bitmap = encoder.getBitmap();
                    } catch (Exception e) {
                        // For example text too long for a QR code: told, and save and share stay hidden.
                        e.printStackTrace();
                        Toast.makeText(QRCodeGenerator.this, getString(R.string.something_weired_happened), Toast.LENGTH_SHORT).show();
                    }
                    // Stored even when null, so a failed encode clears the old image and hides the
                    // output tools.
                    qrBitmap = bitmap;
// Setting Bitmap to ImageView
                    outputImage.setImageBitmap(qrBitmap);
                    outputManageLayout.setVisibility(qrBitmap != null ? View.VISIBLE : View.GONE);

                    // The pattern gives a 15-character stamp (8 date digits, underscore, 6 time
                    // digits) down to the second, so saves from different seconds get distinct
                    // names.
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                            .format(new Date());
                    fileBaseName = "QR Guru " + timeStamp;
                }

            }
        });
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ScanUtils.initPreferences(this);
    }

    /**
     * The suppression covers the restricted setOptionalIconsVisible call below.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // setOptionalIconsVisible is called only when the menu is the appcompat MenuBuilder, so
        // item icons also show in the overflow.
        if (menu instanceof MenuBuilder) {
            MenuBuilder m = (MenuBuilder) menu;
            m.setOptionalIconsVisible(true);
        }
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // The banner is released before the activity itself is torn down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item goes to ScanUtils first; super still runs and its return value is passed on.
        ScanUtils.handleMenuClick(this, item.getItemId());
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen only when requestShortcut returns true, otherwise the user stays
        // here. The closing animation is set right after super so it applies to this finish.
        boolean canRequest = ScanUtils.requestShortcut(this, "QR Generator", R.drawable.qr_generator, "#3");
        if (canRequest) {
            super.onBackPressed();
            overridePendingTransition(R.anim.noanimation, R.anim.zoomout);
        }
    }

    @Override
    public void onClick(View view) {

        // Only the save and share buttons register this activity as listener; any other id matches
        // no case and does nothing.
        switch (view.getId()) {
            case R.id.buttonSaveToGalley:
                String cameraPath =
                        StoragePaths.getDcimDir() + "/Camera";
                OutputStream fOutputStream;
                try {
                    String qrGuruTemp = StoragePaths.getAppFolder() + "/QR Guru";
                    File file = new File(qrGuruTemp);
                    // mkdir creates only the last directory, so the folder returned by
                    // StoragePaths.getAppFolder must already exist for it to succeed.
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    String fileName = fileBaseName + ".jpg";

                    File f = new File(qrGuruTemp, fileName);
                    // FileOutputStream truncates an existing file of the same name, so a repeat
                    // save after one generate replaces the earlier JPEG.
                    fOutputStream = new FileOutputStream(f);

                    // Quality 100 is the highest JPEG setting; JPEG stores no alpha channel.
                    qrBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream);

                    fOutputStream.flush();
                    fOutputStream.close();

                    // The gallery scan runs after the stream is flushed and closed, so it sees the
                    // complete file.
                    ScanUtils.scanImageIntoGallery(this, f.getPath());
                    String path = f.getPath();
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // Get URI and MIME type of file
                    Uri uri = ScanUtils.getMediaStoreUri(this, new File(path));
                    String mime = "*/*";
                    // Open file with user selected app
                    intent.setDataAndType(uri, mime);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                    Toast.makeText(this, "Saved to " + cameraPath, Toast.LENGTH_SHORT).show();

                } catch (IOException e) {
                    e.printStackTrace();
                    Log.d("file", e.getMessage());
                }

                break;
            case R.id.buttonShareQRImage:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("*/*");
                try {
                    // Share always writes one fixed name, QR Guru.jpg, in the external cache, so
                    // each share overwrites the previous image.
                    File file = new File(getApplicationContext().getExternalCacheDir(), File.separator + "QR Guru" + ".jpg");
                    FileOutputStream fiOutputStream = new FileOutputStream(file);
                    qrBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fiOutputStream);
                    fiOutputStream.flush();
                    fiOutputStream.close();
                    file.setReadable(true, false);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The authority must match the FileProvider declared for the app, and the
                    // cache folder must be in its path configuration, or getUriForFile throws
                    // IllegalArgumentException.
                    Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), "com.renbera.provider.file", file);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Message is the encoded text, then the share subject string, then the app URL,
                // each on its own line.
                final String text = inputString + "\n" + getString(R.string.qr_share_subject) + "\n" + getString(R.string.appurl);
                final String subject = inputString;
                shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_using)));
                break;

        }

    }

}
