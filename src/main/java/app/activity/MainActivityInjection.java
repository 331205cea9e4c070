/*
 * Contract a component implements to set MainActivity's injected members.
 */
package app.activity;

import com.norretia.intervaltimer.ui.MainActivity;

/**
 * Injects members into {@link MainActivity}.
 */
public interface MainActivityInjection {
  void injectMainActivity(MainActivity mainActivity);
}
