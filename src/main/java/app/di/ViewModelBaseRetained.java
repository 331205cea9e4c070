package app.di;

import app.components.ComponentMarker;
import app.viewmodel.ViewModelFactory;

/**
 * Base type of the view model component.
 */
public abstract class ViewModelBaseRetained implements ViewModelFactory.ViewModelMapEntry, ComponentMarker {
}
