/*
 * Exposes one constant array, ImagePicker, of ten consecutive integer identifiers in ascending
 * order.
 */
package app.imagepicker;

public final class ImagePickerStyleable {
  public static final int[] ImagePicker = new int[] {
    2130969246,
    2130969247,
    2130969248,
    2130969249,
    2130969250,
    2130969251,
    2130969252,
    2130969253,
    2130969254,
    2130969255
  };}
