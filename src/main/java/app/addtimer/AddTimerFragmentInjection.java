/*
 * Contract a component implements to set an AddTimerFragment's injected members.
 */
package app.addtimer;

import com.norretia.intervaltimer.ui.add.AddTimerFragment;

/**
 * Injects members into {@link AddTimerFragment}.
 */
public interface AddTimerFragmentInjection {
  void injectAddTimerFragment(AddTimerFragment addTimerFragment);
}
