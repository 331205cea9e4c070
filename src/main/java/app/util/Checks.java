/*
 * Static null guards that throw NullPointerException with a message naming the parameter or
 * expression, plus a helper for an immutable one-element list.
 */
package app.util;

import java.util.Collections;
import java.util.List;

/**
 * Null checks of values that must not be null, and a one-element list. An instance also serves as
 * the database and DAO module object.
 */
public final class Checks {
  public Checks() {}

  public static void checkParameter(Object value, String name) {
    if (value == null) {
      // For example, checkParameter(null, "title") throws with a message ending in "parameter
      // title".
      throw new NullPointerException("Parameter specified as non-null is null: parameter " + name);
    }
  }

  public static void checkExpression(Object value, String expression) {
    if (value == null) {
      throw new NullPointerException(expression + " must not be null");
    }
  }

  public static void checkNotNull(Object value) {
    if (value == null) {
      throw new NullPointerException();
    }
  }

  public static <T> List<T> listOf(T element) {
    // singletonList is fixed-size: add or remove throws UnsupportedOperationException.
    return Collections.singletonList(element);
  }
}
