/*
 * Routes view-model creation by class name: names in keySet get a new view-model component built
 * from the builder's fields, and every other class goes to the delegate along with its
 * CreationExtras.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import app.builders.ViewModelBuilder;
import app.di.AppComponent;
import app.inject.ValueProvider;

import java.util.Map;
import java.util.Set;

/**
 * Builds the view models named in keySet through a new view-model component each time; any other
 * class goes to the delegate factory.
 */
public final class ViewModelFactory implements ViewModelProvider.Factory {

  /** Implemented by the view-model component: fully qualified class name to provider. */
  public interface ViewModelMapEntry {
    Map<String, ValueProvider<ViewModel>> getViewModelMap();
  }

  private final Set<String> keySet;

  private final ViewModelProvider.Factory delegate;

  private final ViewModelBuilder builder;

  public ViewModelFactory(
      Set<String> keySet, ViewModelProvider.Factory delegate, ViewModelBuilder builder) {
    this.keySet = keySet;
    this.delegate = delegate;
    this.builder = builder;
  }

  @Override
  public <T extends ViewModel> T create(Class<T> modelClass) {
    // Membership is checked with getName, for example app.showaction.ShowActionViewModel; a nested
    // class's name contains $.
    if (!keySet.contains(modelClass.getName())) {
      return delegate.create(modelClass);
    }
    return build(modelClass);
  }

  @Override
  public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
    if (!keySet.contains(modelClass.getName())) {
      return delegate.create(modelClass, extras);
    }
    // extras are not used for injected view models; the component takes its SavedStateHandle from
    // the builder instead.
    return build(modelClass);
  }

  private <T extends ViewModel> T build(Class<T> modelClass) {
    // Throws ClassCastException unless builder is AppComponent's ViewModelComponentBuilder.
    AppComponent.ViewModelComponentBuilder componentBuilder =
        (AppComponent.ViewModelComponentBuilder) builder;
    ViewModelMapEntry component = new AppComponent.ViewModelComponent(
        componentBuilder.owner, componentBuilder.retainedComponent,
        componentBuilder.savedStateHandle);
    // keySet must name only classes that the map holds, since otherwise get returns null and the
    // call fails; cast checks the type at runtime.
    return modelClass.cast(component.getViewModelMap().get(modelClass.getName()).get());
  }
}
