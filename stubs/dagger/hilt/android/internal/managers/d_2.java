// Stands in for Hilt's ApplicationComponentManager (obfuscated name d_2): creates the application
// component once, on the first request, and returns that same component afterwards.
package dagger.hilt.android.internal.managers;

public final class d_2 {
  private final e_2 supplier;

  private final Object lock = new Object();

  private volatile Object component;

  public d_2(e_2 supplier) {
    this.supplier = supplier;
  }

  public Object f() {
    if (component == null) {
      synchronized (lock) {
        if (component == null) {
          component = supplier.a();
        }
      }
    }
    return component;
  }
}
