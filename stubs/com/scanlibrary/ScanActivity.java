// Stand-in for ScanLibrary's native image functions (libScanner), computed with OpenCV's Java API; the app calls them statically and never starts this class as a screen.
package com.scanlibrary;

import android.graphics.Bitmap;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class ScanActivity {
    static {
        nu.pattern.OpenCV.loadLocally();
    }

    /**
     * The quadrilateral (x1,y1) top-left, (x2,y2) top-right, (x3,y3) bottom-left, (x4,y4)
     * bottom-right, straightened into a rectangle as wide as its longer horizontal side and as high
     * as its longer vertical side.
     */
    public static Bitmap getScannedBitmap(Bitmap bitmap, float x1, float y1, float x2, float y2,
                                          float x3, float y3, float x4, float y4) {
        double width = Math.max(Math.hypot(x2 - x1, y2 - y1), Math.hypot(x4 - x3, y4 - y3));
        double height = Math.max(Math.hypot(x3 - x1, y3 - y1), Math.hypot(x4 - x2, y4 - y2));
        int w = Math.max(1, (int) Math.round(width)), h = Math.max(1, (int) Math.round(height));
        Mat src = toMat(bitmap);
        MatOfPoint2f from = new MatOfPoint2f(new Point(x1, y1), new Point(x2, y2), new Point(x4, y4), new Point(x3, y3));
        MatOfPoint2f to = new MatOfPoint2f(new Point(0, 0), new Point(w, 0), new Point(w, h), new Point(0, h));
        Mat transform = Imgproc.getPerspectiveTransform(from, to);
        Mat dst = new Mat();
        Imgproc.warpPerspective(src, dst, transform, new Size(w, h), Imgproc.INTER_LINEAR);
        return toBitmap(dst);
    }

    /** Grey levels of the picture. */
    public static Bitmap getGrayBitmap(Bitmap bitmap) {
        return toBitmap(gray(bitmap));
    }

    /** Black text on white: grey levels thresholded against their neighbourhood, so uneven light does not blacken areas. */
    public static Bitmap getBWBitmap(Bitmap bitmap) {
        Mat gray = gray(bitmap);
        Mat bw = new Mat();
        Imgproc.adaptiveThreshold(gray, bw, 255, Imgproc.ADAPTIVE_THRESH_MEAN_C, Imgproc.THRESH_BINARY, 15, 15);
        return toBitmap(bw);
    }

    /** Colours kept, contrast raised and the paper pushed towards white: each channel v becomes 1.9 v - 80. */
    public static Bitmap getMagicColorBitmap(Bitmap bitmap) {
        Mat src = toMat(bitmap);
        Mat dst = new Mat();
        src.convertTo(dst, -1, 1.9, -80);
        return toBitmap(dst);
    }

    private static Mat toMat(Bitmap bitmap) {
        Mat rgba = new Mat();
        Utils.bitmapToMat(bitmap.getConfig() == Bitmap.Config.ARGB_8888 ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, false), rgba);
        Mat rgb = new Mat();
        Imgproc.cvtColor(rgba, rgb, Imgproc.COLOR_RGBA2RGB);
        return rgb;
    }

    private static Mat gray(Bitmap bitmap) {
        Mat gray = new Mat();
        Imgproc.cvtColor(toMat(bitmap), gray, Imgproc.COLOR_RGB2GRAY);
        return gray;
    }

    private static Bitmap toBitmap(Mat mat) {
        Bitmap out = Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(mat, out);
        return out;
    }
}
