/* Stand-in for an internal JPush logging class, used only by the project's SampleHandler: does nothing. */
package cn.jpush.android.util;

public class x {
    public static void d() {
    }
}
