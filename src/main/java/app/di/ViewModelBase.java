package app.di;

import dagger.hilt.internal.GeneratedComponent;

/**
 * Base type of the application-level component.
 */
public abstract class ViewModelBase implements AppApplicationInjector,
    dagger.hilt.android.internal.managers.c_2.a_2,
    dagger.hilt.android.internal.managers.g_2.a_2, GeneratedComponent {
}
