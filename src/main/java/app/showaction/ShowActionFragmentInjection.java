/*
 * Contract a component implements to set a ShowActionFragment's injected members.
 */
package app.showaction;

import com.norretia.intervaltimer.ui.show.ShowActionFragment;

/**
 * Injects members into {@link ShowActionFragment}.
 */
public interface ShowActionFragmentInjection {
  void injectShowActionFragment(ShowActionFragment showActionFragment);
}
