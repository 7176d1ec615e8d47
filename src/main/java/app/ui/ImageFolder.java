/*
 * Mutable data holder with a title, a list of paths, a list of selection flags and a checkbox
 * visibility value.
 */
package app.ui;

import java.util.ArrayList;

public class ImageFolder {
    public String title;
    public ArrayList<String> paths;
    public ArrayList<Boolean> selected;
    public int checkBoxVisibility;
}
