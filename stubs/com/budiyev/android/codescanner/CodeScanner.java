// Stand-in for code-scanner's CodeScanner and the camera under it. The camera is a device: its
// frames come from the image file named by the system property codescanner.camera.frame
// (-Dcodescanner.camera.frame=/path/to/image.png, or System.setProperty in a run), read anew
// every 200 ms while the preview runs, shown in the CodeScannerView and decoded with ZXing.
package com.budiyev.android.codescanner;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.Log;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Without the CAMERA permission the camera gives no frames. A decoded code stops the preview
 * (single scan); startPreview() starts it again. releaseResources() frees the camera and the decoder.
 */
public class CodeScanner {
    public static final String FRAME_PROPERTY = "codescanner.camera.frame";
    private static final String TAG = "CodeScanner";
    private static final long FRAME_INTERVAL_MS = 200;

    private final Object mInitializeLock = new Object();
    private volatile DecodeCallback mDecodeCallback;
    private DecoderWrapper mDecoderWrapper;
    private boolean mInitialized;
    private final Context context;
    private final CodeScannerView view;
    private Thread camera;

    public CodeScanner(Context context, CodeScannerView view) {
        this.context = context;
        this.view = view;
        view.setCodeScanner(this);
    }

    /** The callback of each decoded code, also handed to the running decoder if one is already started. */
    public void setDecodeCallback(DecodeCallback decodeCallback) {
        synchronized (mInitializeLock) {
            mDecodeCallback = decodeCallback;
            if (mInitialized) {
                DecoderWrapper decoderWrapper = mDecoderWrapper;
                if (decoderWrapper != null) {
                    decoderWrapper.getDecoder().setCallback(decodeCallback);
                }
            }
        }
    }

    /** Opens the camera (first time: the decoder too) and decodes its frames. */
    public void startPreview() {
        synchronized (mInitializeLock) {
            if (!mInitialized) {
                mDecoderWrapper = new DecoderWrapper(new Decoder(mDecodeCallback));
                mInitialized = true;
            }
            if (camera != null) return;
            if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                Log.w(TAG, "camera permission not granted: no preview");
                return;
            }
            camera = new Thread(this::preview, "CodeScanner camera");
            camera.setDaemon(true);
            camera.start();
        }
    }

    public void releaseResources() {
        synchronized (mInitializeLock) {
            camera = null;
            mDecoderWrapper = null;
            mInitialized = false;
        }
    }

    private void preview() {
        Thread self = Thread.currentThread();
        while (true) {
            Decoder decoder;
            synchronized (mInitializeLock) {
                if (camera != self) return;
                decoder = mDecoderWrapper.getDecoder();
            }
            String path = System.getProperty(FRAME_PROPERTY);
            if (path == null) {
                Log.w(TAG, "no camera frames: system property " + FRAME_PROPERTY + " is not set");
                break;
            }
            try {
                BufferedImage image = ImageIO.read(new File(path));
                if (image != null) {
                    int w = image.getWidth(), h = image.getHeight();
                    int[] argb = image.getRGB(0, 0, w, h, null, 0, w);
                    view.setFrame(Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888));
                    if (decoder.decode(w, h, argb)) break;
                }
            } catch (Exception e) {
                Log.w(TAG, "camera frame " + path + " unreadable", e);
            }
            try {
                Thread.sleep(FRAME_INTERVAL_MS);
            } catch (InterruptedException e) {
                break;
            }
        }
        synchronized (mInitializeLock) {
            if (camera == self) camera = null;
        }
    }
}
