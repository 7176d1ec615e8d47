/*
 * Reads codes either live from the camera through CodeScanner or from a still image, which comes
 * from the gallery picker, an image shared in as EXTRA_STREAM, or the intent's data URI. Camera
 * results go through DecodeCallback to a QRCodeResultRunnable on the UI thread. Image results go
 * through decodeQrFromUri, which turns the bitmap into ZXing luminance input and decodes it with
 * MultiFormatReader. Decoded text is shown in resultTextView and in a dialog whose buttons copy,
 * share or open it. The camera preview starts in onResume and is released in onPause.
 */
package com.renbera;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;

import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import app.ui.ScanUtils;
import app.ui.QRCodeResultRunnable;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class QRCodeScanner extends AppCompatActivity implements View.OnClickListener {
    public CodeScanner scannerController;
    public ImageView scannedImage;
    public ConstraintLayout resultLayout;
    public TextView resultTextView;
    public String scanResultText;
    public Button openLinkButton;
    /**
     * URI of the image to decode; it must be set before decodeQrFromUri is called.
     */
    public Uri imageUri;
    public AdView adView;

    @Override
    public void onClick(View view) {

        Intent intent;
        switch (view.getId()) {
            // The ScanBut image and the gallery button both open the content picker for any image
            // type; the pick returns to onActivityResult with request code 100.
            case R.id.ScanBut:
            case R.id.imagefromfile:
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, 100);
                break;
            case R.id.QRCodeGenerator:
                intent = new Intent(getBaseContext(), QRCodeGenerator.class);
                startActivity(intent);
                break;
            case R.id.buttonShareQRText:
                shareResultText();
                break;
            case R.id.buttonCopyQRTextToClipBoard:
                copyResultText();
                break;
            // Opens whatever resultTextView currently shows, not scanResultText.
            case R.id.buttonOpenQRTextLink:
                ScanUtils.openUrl(this, resultTextView.getText().toString());
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScanUtils.applyLanguage(this);
        setContentView(R.layout.qr_code_scanner);
        AudienceNetworkAds.initialize(this);
        adView = new AdView(this, "YOUR_SCANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

// Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

// Add the ad view to your activity layout
        adContainer.addView(adView);

// Request an ad
        adView.loadAd();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        FloatingActionButton scanImageFromGallery = findViewById(R.id.imagefromfile);
        scanImageFromGallery.setOnClickListener(this);
        scannedImage = findViewById(R.id.ScanBut);
        scannedImage.setOnClickListener(this);

        ImageView generateQR = findViewById(R.id.QRCodeGenerator);
        generateQR.setOnClickListener(this);

        Button shareQRText = findViewById(R.id.buttonShareQRText);
        shareQRText.setOnClickListener(this);

        Button copyQrText = findViewById(R.id.buttonCopyQRTextToClipBoard);
        copyQrText.setOnClickListener(this);

        openLinkButton = findViewById(R.id.buttonOpenQRTextLink);
        openLinkButton.setOnClickListener(this);

        resultLayout = findViewById(R.id.qrCodeResultTab);
        resultTextView = findViewById(R.id.textViewResult);
        CodeScannerView scannerView = findViewById(R.id.scannerView);
        // Binds the scanner to scannerView; onResume starts its preview and the callback receives
        // each decoded result.
        scannerController = new CodeScanner(this, scannerView);
        scannerController.setDecodeCallback(new DecodeCallback());
        // A tap on the camera view hides the decoded still image and restarts the preview.
        scannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scannedImage.setVisibility(View.INVISIBLE);
                scannerController.startPreview();
            }
        });

        // An image shared in as EXTRA_STREAM is checked first, and the data URI only without it;
        // with neither, the screen just waits for the camera. Any exception here is printed and
        // onCreate carries on.
        Intent i = getIntent();
        try {
            Uri imageUri = i.getParcelableExtra(Intent.EXTRA_STREAM);
            if (imageUri != null) {
                this.imageUri = imageUri;
                decodeQrFromUri();
            } else {
                Uri imageUriFromTab = i.getData();
                if (imageUriFromTab != null) {
                    this.imageUri = imageUriFromTab;
                    decodeQrFromUri();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ScanUtils.initPreferences(this);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (menu instanceof MenuBuilder) {
            MenuBuilder m = (MenuBuilder) menu;
            m.setOptionalIconsVisible(true);
        }
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, including the first after onCreate, because onPause
        // released the camera.
        scannerController.startPreview();
    }

    @Override
    public void onPause() {
        // The camera is freed while the screen is not shown; onResume opens it again.
        scannerController.releaseResources();
        super.onPause();
    }

    /**
     * Camera decode callback: the result is handled on the UI thread.
     */
    public class DecodeCallback implements com.budiyev.android.codescanner.DecodeCallback {
        /**
         * Lets code holding the callback reach the enclosing activity.
         */
        public final QRCodeScanner outer = QRCodeScanner.this;

        @Override
        public void onDecoded(Result result) {
            // The runnable gets this callback and the result and is posted to the UI thread, where
            // views may be changed.
            runOnUiThread(new QRCodeResultRunnable(this, result));
        }
    }

    /**
     * Precondition: imageUri is set. If the URI cannot be opened, or its content is no image, a
     * toast is shown and nothing is decoded.
     */
    public final void decodeQrFromUri() {
        InputStream imageStream = null;
        try {
            // On FileNotFoundException only a toast is shown and imageStream stays null.
            imageStream = getContentResolver().openInputStream(imageUri);
        } catch (FileNotFoundException e) {
            Toast.makeText(getApplicationContext(), getString(R.string.File_not_found), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        // decodeStream returns null both for a null stream and for data that is no image. The
        // imageStream check below tells these apart, so a missing file does not get a second
        // toast.
        Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
        if (bitmap == null) {
            if (imageStream != null) Toast.makeText(getApplicationContext(), getString(R.string.wrong_format_qr), Toast.LENGTH_SHORT).show();
            return;
        }
        // The processed bitmap is what gets decoded, while scannedImage shows the original from
        // imageUri.
        bitmap = ScanUtils.whitenTransparentPixels(bitmap);
        scannedImage.setImageURI(imageUri);

        // One packed ARGB int per pixel, row after row with stride width. A 1000 by 800 image
        // gives 800,000 ints, about 3.2 MB.
        int[] intArray = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(intArray, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());


        RGBLuminanceSource source;
        // RGBLuminanceSource turns each ARGB pixel into a grey value, and HybridBinarizer
        // thresholds those block by block into the black and white grid the reader works on.
        source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), intArray);

        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        // With no hints, MultiFormatReader tries each format it supports, so codes other than QR
        // can be read too.
        MultiFormatReader reader = new MultiFormatReader();
        try {
            // Never thrown here; they let the checked reader exceptions be caught below
            if (false) {
                throw (NotFoundException) null;
            }
            if (false) {
                throw (ChecksumException) null;
            }
            if (false) {
                throw (FormatException) null;
            }
            // decode throws NotFoundException when no code is found, and ChecksumException or
            // FormatException when one is found but cannot be read.
            String scanContent = reader.decode(binaryBitmap).getText();
            scanResultText = scanContent;
            if (scanContent != null) {
                resultTextView.setText(scanContent);
                showResultDialog(scanResultText);
                resultLayout.setVisibility(View.VISIBLE);
                // A plain substring test: any text containing http or upi: anywhere shows the open
                // button. Otherwise INVISIBLE hides it but keeps its space in the layout.
                if (scanResultText.contains("http") || scanResultText.contains("upi:")) {
                    openLinkButton.setVisibility(View.VISIBLE);
                } else {
                    openLinkButton.setVisibility(View.INVISIBLE);
                }
            } else {
                showResultDialog("");
            }
        } catch (FormatException e) {
            Toast.makeText(getApplicationContext(), getString(R.string.wrong_format_qr), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (ChecksumException | NullPointerException e) {
            Toast.makeText(getApplicationContext(), getString(R.string.something_weired_happened), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (NotFoundException e) {
            Toast.makeText(getApplicationContext(), getString(R.string.qr_not_found), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            showResultDialog("");
        }
    }

    /**
     * Copies the shown text, not scanResultText, under the clip label Copied Text, then confirms
     * with a toast.
     */
    public final void copyResultText() {
        String copiedText = "Copied Text";
        String textToCopy = resultTextView.getText().toString();
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(copiedText, textToCopy);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, getString(R.string.copied), Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker started in onClick uses code 100. A cancelled pick returns another
        // result code and leaves imageUri as it was.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            imageUri = data.getData();
            decodeQrFromUri();
        }
    }

    @Override
    public void onBackPressed() {
        boolean canRequest = ScanUtils.requestShortcut(this, "QR Scanner", R.drawable.qr_reader_1, "#4");
        if (canRequest) {
            super.onBackPressed();
            overridePendingTransition(R.anim.noanimation, R.anim.zoomout);

        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ScanUtils.handleMenuClick(this, item.getItemId());
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the shown text as plain text through a chooser, with a fixed subject line.
     */
    public final void shareResultText() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, resultTextView.getText().toString());
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Scan Document with Scan Guru - Proudly Indian Scanner");
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_using)));
    }

    /**
     * An empty string means nothing was found: the dialog then has only an OK button and shows the
     * not-found message. Otherwise it offers copy and share, plus open when the text contains
     * http, or a payment intent when it contains upi: instead. http is tested first, so text with
     * both opens as a URL. setCancelable(false) leaves a button as the only way to close it.
     */
    public final void showResultDialog(String inputText) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Scan Result");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setIcon(R.drawable.scangurulogo);
        if (inputText.equals("")) {
            alertDialogBuilder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }

            });
        } else {
            alertDialogBuilder.setPositiveButton(getString(android.R.string.copy), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    copyResultText();
                }

            });

            alertDialogBuilder.setNeutralButton(getString(R.string.share), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    shareResultText();
                }

            });
            if (inputText.contains("http")) {
                alertDialogBuilder.setNegativeButton(getString(R.string.open), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ScanUtils.openUrl(QRCodeScanner.this, inputText);
                    }

                });
            } else if (inputText.contains("upi:")) {
                alertDialogBuilder.setNegativeButton(getString(R.string.open), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openUpiPayment(inputText);
                    }

                });
            }
        }
        alertDialogBuilder.setMessage(inputText.equals("") ? getString(R.string.qr_not_found) : inputText);
        alertDialogBuilder.show();

    }

    /**
     * Parses the scanned text as it is into a URI and offers every app that can view it through a
     * chooser titled Pay with....
     */
    public final void openUpiPayment(String inputText) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(inputText));
        startActivity(Intent.createChooser(intent, "Pay with..."));
    }


}
