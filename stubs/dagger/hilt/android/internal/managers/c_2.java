// Stands in for Hilt's ActivityRetainedComponentManager (obfuscated name c_2): its two entry points.
package dagger.hilt.android.internal.managers;

public final class c_2 {
  private c_2() {}

  /** Entry point that gives a builder of the activity-retained component. */
  public interface a_2 {
    Object c();
  }

  /** Entry point that gives the retained component's lifecycle. */
  public interface c_3 {
    Object b();
  }
}
