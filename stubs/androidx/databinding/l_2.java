package androidx.databinding;

/**
 * Stand-in for the data-binding runtime's Kotlin-flow support class (not served). Bindings only
 * read this field, which makes sure the class is loaded before a flow is observed.
 */
public final class l_2 {

    public static int a;

    private l_2() {
    }
}
