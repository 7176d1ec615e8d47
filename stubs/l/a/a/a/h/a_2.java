// Stand-in for ShowCaseView's DismissType: targetView = a tap on the target dismisses the guide.
package l.a.a.a.h;

public enum a_2 {
    targetView
}
