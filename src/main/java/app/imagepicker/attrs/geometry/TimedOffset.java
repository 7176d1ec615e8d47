/*
 * Immutable value pairing an x and y offset with a time in milliseconds, all set once by the
 * constructor.
 */
package app.imagepicker.attrs.geometry;

public class TimedOffset {
  public final float offsetX;
  public final float offsetY;
  public final long timeMillis;

  public TimedOffset(float offsetX, float offsetY, long timeMillis) {
    this.offsetX = offsetX;
    this.offsetY = offsetY;
    this.timeMillis = timeMillis;
  }
}
