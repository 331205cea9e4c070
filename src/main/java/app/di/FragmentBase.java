package app.di;

import app.addtimer.AddTimerFragmentInjection;
import dagger.hilt.internal.GeneratedComponent;
import app.main.MainFragmentInjection;
import app.showaction.ShowActionFragmentInjection;
import app.viewmodel.ViewModelFactories;

/**
 * Base type of the fragment-level component.
 */
public abstract class FragmentBase implements AddTimerFragmentInjection, MainFragmentInjection,
    ShowActionFragmentInjection, ViewModelFactories.FragmentFactoryEntry,
    GeneratedComponent {
}
