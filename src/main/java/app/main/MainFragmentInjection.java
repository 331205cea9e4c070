/*
 * Contract a component implements to set MainFragment's injected members.
 */
package app.main;

import com.norretia.intervaltimer.ui.main.MainFragment;

/**
 * Injects members into {@link MainFragment}.
 */
public interface MainFragmentInjection {
  void injectMainFragment(MainFragment mainFragment);
}
