/*
 * Holds the fragment component that created it, giving the add-timer screen's view model access to
 * it.
 */
package app.di;

import app.addtimer.AddTimerViewModel;

public class AddTimerFragmentInjector implements AddTimerViewModel.AddTimerComponent {
  public final AppComponent.FragmentComponent component;

  public AddTimerFragmentInjector(AppComponent.FragmentComponent component) {
    this.component = component;
  }
}
