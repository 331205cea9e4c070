package app.di;

import dagger.hilt.internal.GeneratedComponent;
import app.viewmodel.ViewModelFactory;

/**
 * Base type of the view model component.
 */
public abstract class ViewModelBaseRetained implements ViewModelFactory.ViewModelMapEntry, GeneratedComponent {
}
