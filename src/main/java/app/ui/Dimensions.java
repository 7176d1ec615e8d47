package app.ui;

public class Dimensions {
    /**
     * widthpx is not stored; only widthT and heightT are kept.
     */
    public Dimensions(int widthpx, int widthT, int heightT) {
        width = widthT;
        height = heightT;
    }

    public int width;
    public int height;
}
