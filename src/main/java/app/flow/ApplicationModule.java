/*
 * Static holder that forwards to Hilt's application-context factory to get the Application from an
 * ApplicationContextModule; the private constructor keeps it from being instantiated.
 */
package app.flow;

import android.app.Application;

import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;

/**
 * Gives the Application held by the application context module.
 */
public final class ApplicationModule {
  private ApplicationModule() {}

  public static Application provideApplication(ApplicationContextModule module) {
    return ApplicationContextModule_ProvideApplicationFactory.provideApplication(module);
  }
}
