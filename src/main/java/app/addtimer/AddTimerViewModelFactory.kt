/*
 * Builds AddTimerViewModel from the injected PresetSource, a fresh PresetDraftStore on each create
 * call, and the given timerId.
 */
package app.addtimer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di.AddTimerFragmentInjector
import app.draft.PresetDraftStore

class AddTimerViewModelFactory(
    private val dependencies: AddTimerViewModel.AddTimerComponent,
    private val timerId: Long
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This cast throws ClassCastException unless the component passed in is an
        // AddTimerFragmentInjector.
        val dependencies = dependencies as AddTimerFragmentInjector
        val editUseCase = dependencies.component.self.owner.presetSourceProvider.get()
        val presetDraftStore = PresetDraftStore()
        return AddTimerViewModel(editUseCase, presetDraftStore, timerId) as T
    }
}
