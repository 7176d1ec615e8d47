// Stand-in for ShowCaseView's Gravity: auto = the message goes below the target, or above it when the target is in the lower half.
package l.a.a.a.h;

public enum b_2 {
    auto
}
