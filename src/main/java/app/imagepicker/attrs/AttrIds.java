/*
 * Exposes one constant array of four integer identifiers in ascending order.
 */
package app.imagepicker.attrs;

public final class AttrIds {
  public static final int[] ids = new int[] {
    2130968653,
    2130968926,
    2130969459,
    2130969460
  };}
