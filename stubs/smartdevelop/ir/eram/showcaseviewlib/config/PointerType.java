// Stand-in for ShowCaseView's PointerType: circle = a ring marks the target.
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum PointerType {
    circle
}
