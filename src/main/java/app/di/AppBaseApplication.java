/*
 * Builds the app-wide AppComponent through a supplier held by Hilt's ApplicationComponentManager
 * and injects MyApplication during startup. The supplier constructs AppComponent from the
 * application context plus one object per module. onCreate then asks the manager for that
 * component, casts it to AppApplicationInjector and injects before the superclass runs.
 */
package app.di;

import android.app.Application;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import app.flow.FlowSentinels;
import app.modules.ModuleProvider;
import app.util.Checks;

import com.norretia.intervaltimer.MyApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;

/**
 * Base {@link Application} that holds the application component and injects {@link MyApplication} on create.
 */
public abstract class AppBaseApplication extends Application implements GeneratedComponentManager<Object> {

    public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            // Arguments follow AppComponent's constructor by position: each module is a fresh
            // Checks or ModuleProvider, or the shared FlowSentinels.INSTANCE.
            return new AppComponent(new ApplicationContextModule(AppBaseApplication.this),
                FlowSentinels.INSTANCE, new Checks(), new Checks(), FlowSentinels.INSTANCE,
                new ModuleProvider(), FlowSentinels.INSTANCE, new ModuleProvider(), FlowSentinels.INSTANCE);
        }
    });

    @Override
    public final Object generatedComponent() {
        return this.componentManager.generatedComponent();
    }

    @Override
    public void onCreate() {
        ((AppApplicationInjector) this.componentManager.generatedComponent()).injectApplication((MyApplication) this);
        super.onCreate();
    }
}
