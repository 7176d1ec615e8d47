// Stand-in for ShowCaseView's PointerType: circle = a ring marks the target.
package l.a.a.a.h;

public enum c_2 {
    circle
}
