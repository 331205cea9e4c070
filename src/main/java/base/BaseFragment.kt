/*
 * Base fragment that builds its dependency component from the hosting activity's component,
 * injects itself, routes view-model creation through the component factories, and inflates its
 * data-binding layout.
 */
package base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.di.AppComponent
import app.viewmodel.ViewModelFactories
import com.norretia.intervaltimer.ui.add.AddTimerFragment
import com.norretia.intervaltimer.ui.main.MainFragment
import com.norretia.intervaltimer.ui.show.ShowActionFragment
import dagger.hilt.android.internal.managers.f_2
import dagger.hilt.internal.GeneratedComponentManager

/**
 * A fragment whose view is the data-binding layout getLayoutId(). It is injected once, in onAttach,
 * from a fragment component built under its activity's component.
 */
abstract class BaseFragment<B : ViewDataBinding> : Fragment(), GeneratedComponentManager<Any> {

    lateinit var binding: B

    /**
     * onAttach can run more than once for one instance, for example after a detach and reattach;
     * this flag limits injection to the first time.
     */
    private var injected = false

    private val fragmentComponent: AppComponent.FragmentComponent by lazy {
        // requireActivity throws before the fragment is attached, so this lazy value must first be
        // read in onAttach or later.
        val activityComponent = (requireActivity() as GeneratedComponentManager<*>).generatedComponent()
        val builder = (activityComponent as f_2.a_2).c() as AppComponent.ActivityComponentBuilder
        builder.fragment = this
        AppComponent.FragmentComponent(
            builder.owner, builder.retainedComponent, builder.activityComponent, builder.fragment
        )
    }

    abstract fun getLayoutId(): Int

    /**
     * Starts collecting the view model's state; runs each time the view is created, after
     * onViewCreated.
     */
    abstract fun subscribeUi()

    override fun generatedComponent(): Any = fragmentComponent

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!injected) {
            injected = true
            // Only these three subclasses are injected; any other BaseFragment gets its component
            // but no member injection.
            when (this) {
                is MainFragment -> fragmentComponent.injectMainFragment(this)
                is AddTimerFragment -> fragmentComponent.injectAddTimerFragment(this)
                is ShowActionFragment -> fragmentComponent.injectShowActionFragment(this)
            }
        }
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned view itself.
        // binding stays unset until this line, so reading it earlier throws.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        return binding.root
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        subscribeUi()
    }
}
