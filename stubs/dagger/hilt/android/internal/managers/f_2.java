// Stands in for Hilt's FragmentComponentManager (obfuscated name f_2): its entry point that gives a
// builder of the fragment component.
package dagger.hilt.android.internal.managers;

public final class f_2 {
  private f_2() {}

  public interface a_2 {
    Object c();
  }
}
