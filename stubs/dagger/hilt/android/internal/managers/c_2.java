// Stands in for Hilt's ActivityRetainedComponentManager (obfuscated name c_2): its two entry points
// and the lifecycle of an activity-retained component.
package dagger.hilt.android.internal.managers;

import dagger.hilt.android.lifecycle.RetainedLifecycle;
import java.util.LinkedHashSet;
import java.util.Set;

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

  /** Lifecycle of one retained component; its listeners run once the component is cleared. */
  public static final class d_2 implements RetainedLifecycle {
    private final Set<OnClearedListener> listeners = new LinkedHashSet<>();

    @Override
    public void addOnClearedListener(OnClearedListener listener) {
      listeners.add(listener);
    }

    @Override
    public void removeOnClearedListener(OnClearedListener listener) {
      listeners.remove(listener);
    }

    public void dispatchOnCleared() {
      for (OnClearedListener listener : listeners) {
        listener.onCleared();
      }
    }
  }
}
