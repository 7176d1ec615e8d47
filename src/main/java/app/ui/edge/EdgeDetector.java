/*
 * Turns a frame into an edge map, collects every outline in it, and keeps the one that simplifies
 * to a convex quadrilateral with the largest allowed area.
 */
package app.ui.edge;

import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the page in a picture: the largest convex four-cornered outline whose area lies between
 * minAreaRatio and maxAreaRatio of the picture.
 */
public class EdgeDetector {
    public final double minAreaRatio;
    public final double maxAreaRatio;

    public EdgeDetector(double minAreaRatio, double maxAreaRatio) {
        this.minAreaRatio = minAreaRatio;
        this.maxAreaRatio = maxAreaRatio;
    }

    /** Corners of the page in the picture's pixels, or null when none is found. */
    public MatOfPoint2f detect(Mat rgba) {
        Mat gray = new Mat();
        Imgproc.cvtColor(rgba, gray, Imgproc.COLOR_RGBA2GRAY);
        // The 5×5 blur smooths sensor noise so that Canny marks fewer stray edges inside the page.
        Imgproc.GaussianBlur(gray, gray, new Size(5, 5), 0);
        Mat edges = new Mat();
        Imgproc.Canny(gray, edges, 50, 150);
        // Dilating by one pixel closes small gaps, so a page border broken by glare can still form
        // one closed contour.
        Imgproc.dilate(edges, edges, Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(3, 3)));

        List<MatOfPoint> contours = new ArrayList<>();
        Imgproc.findContours(edges, contours, new Mat(), Imgproc.RETR_LIST, Imgproc.CHAIN_APPROX_SIMPLE);

        double imageArea = (double) rgba.rows() * rgba.cols();
        MatOfPoint2f best = null;
        double bestArea = 0;
        for (MatOfPoint contour : contours) {
            MatOfPoint2f curve = new MatOfPoint2f(contour.toArray());
            MatOfPoint2f approx = new MatOfPoint2f();
            // The tolerance is 2% of the perimeter: a 400×300 outline (perimeter 1400) may shift
            // up to 28 px.
            Imgproc.approxPolyDP(curve, approx, 0.02 * Imgproc.arcLength(curve, true), true);
            if (approx.total() != 4 || !Imgproc.isContourConvex(new MatOfPoint(approx.toArray()))) {
                continue;
            }
            double area = Math.abs(Imgproc.contourArea(approx));
            // Example: a 640×480 frame has area 307200, so an outline must lie between 15360 and
            // 291840 with ratios 0.05 and 0.95.
            if (area > bestArea && area >= minAreaRatio * imageArea && area <= maxAreaRatio * imageArea) {
                best = approx;
                bestArea = area;
            }
        }
        return best;
    }
}
