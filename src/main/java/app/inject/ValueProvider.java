package app.inject;

import javax.inject.Provider;

/**
 * Gives a value of type T each time get() is called.
 */
public interface ValueProvider<T> extends Provider<T> {
}
