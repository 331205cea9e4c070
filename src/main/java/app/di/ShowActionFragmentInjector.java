/*
 * Keeps a reference to the fragment component that made it, for the show-action screen's view
 * model.
 */
package app.di;

import app.showaction.ShowActionViewModel;

public class ShowActionFragmentInjector implements ShowActionViewModel.ShowActionComponent {
  public final AppComponent.FragmentComponent component;

  public ShowActionFragmentInjector(AppComponent.FragmentComponent component) {
    this.component = component;
  }
}
