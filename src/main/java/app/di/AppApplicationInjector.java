package app.di;

import com.norretia.intervaltimer.MyApplication;

/**
 * Injects members into {@link MyApplication}.
 */
public interface AppApplicationInjector {
  /**
   * Sets MyApplication's injected fields from the application component.
   */
  void injectApplication(MyApplication myApplication);
}
