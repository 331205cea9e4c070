// Stands in for Hilt's ActivityComponentManager (obfuscated name a_2): its entry point that gives a
// builder of the activity component.
package dagger.hilt.android.internal.managers;

public final class a_2 {
  private a_2() {}

  public interface a_3 {
    Object a();
  }
}
