package app.di;

import app.activity.MainActivityInjection;
import dagger.hilt.internal.GeneratedComponent;
import app.viewmodel.ViewModelFactories;

/**
 * Base type of the activity-level component.
 */
public abstract class ActivityBaseInjector implements MainActivityInjection, ViewModelFactories.ActivityFactoryEntry,
    dagger.hilt.android.internal.managers.f_2.a_2, GeneratedComponent {
}
