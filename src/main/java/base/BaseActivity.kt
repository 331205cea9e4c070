/*
 * Base activity that owns the dependency components. A retained component is kept in a ViewModel
 * so that it outlives configuration changes, and an activity component is built on top of it for
 * each activity instance.
 */
package base

import android.app.Application
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.activity.MainActivityInjection
import app.di.AppComponent
import com.norretia.intervaltimer.ui.MainActivity
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.hilt.android.internal.managers.c_2
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Builds the activity's component on first request (fragments restored inside super.onCreate may
 * ask first) and injects the activity before super.onCreate.
 */
abstract class BaseActivity : AppCompatActivity(), GeneratedComponentManager<Any> {

    private val activityComponent: AppComponent.ActivityComponent by lazy {
        // After a rotation, ViewModelProvider returns the existing RetainedHolder, so the retained
        // component and its scoped objects are reused; Factory runs only when no holder exists
        // yet.
        val retained = ViewModelProvider(this, RetainedHolder.Factory(application))
            .get(RetainedHolder::class.java).component
        val builder = retained.a() as AppComponent.ActivityRetainedComponentBuilder
        // The activity must be set on the builder before the component is created from the
        // builder's fields.
        builder.activity = this
        AppComponent.ActivityComponent(builder.owner, builder.retainedComponent, builder.activity)
    }

    override fun generatedComponent(): Any = activityComponent

    override fun onCreate(savedInstanceState: Bundle?) {
        // Only MainActivity is injected here; other subclasses get no member injection. Injecting
        // before super.onCreate sets the fields before restored fragments attach and use them.
        if (this is MainActivity) (generatedComponent() as MainActivityInjection).injectMainActivity(this)
        super.onCreate(savedInstanceState)
    }

    /**
     * Keeps the retained component across configuration changes and clears its lifecycle when the
     * activity finishes.
     */
    private class RetainedHolder(val component: AppComponent.ActivityRetainedComponent) : ViewModel() {
        /**
         * Runs only when the activity finishes for good, not on rotation, so retained-scope
         * objects are released once.
         */
        override fun onCleared() {
            (component.b() as RetainedLifecycleImpl).dispatchOnCleared()
        }

        class Factory(private val application: Application) : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val appComponent = (application as GeneratedComponentManager<*>).generatedComponent()
                val builder = (appComponent as c_2.a_2).c() as AppComponent.FragmentComponentBuilder
                return RetainedHolder(AppComponent.ActivityRetainedComponent(builder.owner)) as T
            }
        }
    }
}
