// Stand-in for ShowCaseView's DismissType: targetView = a tap on the target dismisses the guide.
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum DismissType {
    targetView
}
