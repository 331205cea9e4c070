package adapters;

/**
 * Stand-in for the text binding adapters of the data-binding adapters library (not served).
 * Bindings only read this field before they install a {@link TextChangeWatcher}.
 */
public final class TextBindingAdapter {

    public static int MARKER;

    private TextBindingAdapter() {
    }
}
