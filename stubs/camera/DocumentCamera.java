// Stand-in for the device camera that the in-app document camera (com.renbera.CameraView) uses.
// There is no camera here: a run names an image file in the system property
// document.camera.image (-Ddocument.camera.image=/path/to/page.jpg, or System.setProperty); the
// preview delivers that picture as a frame every 200 ms and a shot writes it as a JPEG file.
// Without the property there is no camera (open() returns null).
package camera;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class DocumentCamera {
    public static final String IMAGE_PROPERTY = "document.camera.image";
    private static final String TAG = "DocumentCamera";
    private static final long FRAME_INTERVAL_MS = 200;

    /** Called on the preview thread with each frame. */
    public interface PreviewCallback {
        void onPreviewFrame(Bitmap frame);
    }

    /** Called on the main thread once the picture file is written. */
    public interface PictureCallback {
        void onPictureTaken(String path);
    }

    private final String imagePath;
    private Thread previewThread;
    private PreviewCallback previewCallback;

    private DocumentCamera(String imagePath) {
        this.imagePath = imagePath;
    }

    /** The camera, or null when the device has none (no image named by the property). */
    public static DocumentCamera open() {
        String path = System.getProperty(IMAGE_PROPERTY);
        return path == null ? null : new DocumentCamera(path);
    }

    /** Starts the frames, or gives them to another callback when they already run. */
    public synchronized void startPreview(PreviewCallback callback) {
        previewCallback = callback;
        if (previewThread != null) return;
        previewThread = new Thread(new Runnable() {
            @Override
            public void run() {
                preview();
            }
        }, TAG);
        previewThread.setDaemon(true);
        previewThread.start();
    }

    public synchronized void stopPreview() {
        previewThread = null;
    }

    public void release() {
        stopPreview();
    }

    /** Writes the picture to file as a JPEG and reports its path on the main thread. */
    public void takePicture(final File file, final PictureCallback callback) {
        try {
            BufferedImage image = read();
            BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = rgb.createGraphics();
            g.drawImage(image, 0, 0, null);
            g.dispose();
            file.getParentFile().mkdirs();
            ImageIO.write(rgb, "jpg", file);
        } catch (IOException e) {
            Log.w(TAG, "picture not taken", e);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPictureTaken(file.getPath());
            }
        });
    }

    private BufferedImage read() throws IOException {
        BufferedImage image = ImageIO.read(new File(imagePath));
        if (image == null) throw new IOException("not an image: " + imagePath);
        return image;
    }

    private void preview() {
        Thread self = Thread.currentThread();
        while (true) {
            PreviewCallback callback;
            synchronized (this) {
                if (previewThread != self) return;
                callback = previewCallback;
            }
            try {
                BufferedImage image = read();
                int w = image.getWidth(), h = image.getHeight();
                int[] argb = image.getRGB(0, 0, w, h, null, 0, w);
                callback.onPreviewFrame(Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888));
            } catch (Exception e) {
                Log.w(TAG, "camera frame " + imagePath + " unreadable", e);
            }
            try {
                Thread.sleep(FRAME_INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
