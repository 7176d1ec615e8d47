// Stand-in for the AdMob native templates' NativeTemplateStyle: the default style.
package d.k.b.a.a;

public class a_2 {
}
