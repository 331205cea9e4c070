/*
 * Hilt-style lookup of a fragment's default view-model factory. The fragment's component supplies
 * a FactorySource, which wraps the framework's default factory: view models the component knows
 * are built by injection, and all other classes go to the wrapped default.
 */
package app.viewmodel;

import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.builders.ViewModelBuilder;

import dagger.hilt.internal.GeneratedComponentManager;

import java.util.Set;

/**
 * Default view-model factories of the components' activities and fragments.
 */
public final class ViewModelFactories {
  private ViewModelFactories() {}

  /** Implemented by the activity component. */
  public interface ActivityFactoryEntry {
    FactorySource getViewModelComponentBuilder();
  }

  /** Implemented by the fragment component. */
  public interface FragmentFactoryEntry {
    FactorySource getViewModelComponentBuilder();
  }

  /**
   * The fragment must be a GeneratedComponentManager whose component is a FragmentFactoryEntry.
   * View models that its component names come from the component; the rest from delegate.
   */
  public static ViewModelProvider.Factory getFragmentFactory(
      Fragment fragment, ViewModelProvider.Factory delegate) {
    // Both casts throw ClassCastException if the fragment or its component does not implement the
    // expected interface.
    Object component = ((GeneratedComponentManager<?>) fragment).generatedComponent();
    return ((FragmentFactoryEntry) component).getViewModelComponentBuilder()
        .fromFragment(fragment, delegate);
  }

  /** The names of the view models a component builds, and the builder of that component. */
  public static final class FactorySource {
    /**
     * Fully qualified class names, in the form Class.getName returns.
     */
    private final Set<String> keySet;

    private final ViewModelBuilder builder;

    public FactorySource(Application application, Set<String> keySet, ViewModelBuilder builder) {
      this.keySet = keySet;
      this.builder = builder;
    }

    public ViewModelProvider.Factory fromFragment(
        Fragment fragment, ViewModelProvider.Factory delegate) {
      // Creates a new ViewModelFactory on every call; keySet and builder are passed by reference,
      // so the factories share one set.
      return new ViewModelFactory(keySet, delegate, builder);
    }
  }
}
