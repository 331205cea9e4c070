/*
 * Wraps a provider so that its delegate runs at most once, even with concurrent callers, using
 * double-checked locking on volatile fields.
 */
package app.cache;

import app.inject.ValueProvider;

/**
 * Calls its delegate once, on the first get(), and returns that value from then on.
 */
public final class CachingProvider<T> implements ValueProvider<T> {
  public static final Object UNSET = new Object();

  private volatile ValueProvider<T> delegate;

  private volatile Object value = UNSET;

  public CachingProvider(ValueProvider<T> delegate) {
    this.delegate = delegate;
  }

  @SuppressWarnings("unchecked")
  @Override
  public T get() {
    Object result = value;
    // Only the UNSET sentinel means not yet computed, so a null from the delegate is cached like
    // any other value.
    if (result == UNSET) {
      synchronized (this) {
        result = value;
        if (result == UNSET) {
          result = delegate.get();
          value = result;
          delegate = null;
        }
      }
    }
    return (T) result;
  }
}
