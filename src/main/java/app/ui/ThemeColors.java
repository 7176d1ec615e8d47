package app.ui;

public class ThemeColors {
    /**
     * style is not stored; only mainColor and darkColor are kept.
     */
    public ThemeColors(int style, int mainColor, int darkColor) {
        this.mainColor = mainColor;
        this.darkColor = darkColor;
    }

    public int mainColor;
    public int darkColor;
}
