// Stands in for Hilt's ServiceComponentManager (obfuscated name g_2): its entry point that gives a
// builder of the service component.
package dagger.hilt.android.internal.managers;

public final class g_2 {
  private g_2() {}

  public interface a_2 {
    Object a();
  }
}
