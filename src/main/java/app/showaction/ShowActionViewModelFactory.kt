/*
 * Builds a ShowActionViewModel for one preset id, taking the TimerController from the owner of the
 * injector's component.
 */
package app.showaction

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di.ShowActionFragmentInjector

class ShowActionViewModelFactory(
    private val dependencies: ShowActionViewModel.ShowActionComponent,
    private val presetId: Long
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Throws ClassCastException unless the dependencies object is a
        // ShowActionFragmentInjector.
        val dependencies = dependencies as ShowActionFragmentInjector
        val timerController = dependencies.component.owner.timerControllerProvider.get()
        return ShowActionViewModel(timerController, presetId) as T
    }
}
