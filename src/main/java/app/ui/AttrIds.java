/*
 * Holds one public static constant array of five attribute ids and no other state.
 */
package app.ui;

// Attribute resource ids
public final class AttrIds {
    public static final int[] attrIds = {
            2130968684,
            2130968685,
            2130968706,
            2130969540,
            2130969544
    };
}
