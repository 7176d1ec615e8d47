// Stand-in for ShowCaseView's Gravity: auto = the message goes below the target, or above it when the target is in the lower half.
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum Gravity {
    auto
}
