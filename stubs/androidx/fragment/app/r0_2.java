// Stand-in for an outlined string-join helper: joins two strings.
package androidx.fragment.app;

public final class r0_2 {
    public static String e(String first, String second) {
        return first + second;
    }
}
