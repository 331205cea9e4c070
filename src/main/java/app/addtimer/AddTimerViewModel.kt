/*
 * Loads one preset by id from PresetSource into formState, keeps the edited title in titleState,
 * and runs a coroutine from init that turns the save button on or off from that title. savePreset
 * passes this view model to SavePresetCoroutine, which reads formState and titleState when it
 * runs.
 */
package app.addtimer

import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import app.draft.PresetDraftStore
import app.timer.usecase.PresetSource
import app.timer2.Preset
import app.util.Toaster
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class AddTimerViewModel(
    val editUseCase: PresetSource,
    val dispatchers: PresetDraftStore,
    timerId: Long
) : BaseViewModel<AddTimerViewModel.AddTimerState>() {

    data class AddTimerState(val saveButtonEnabled: Boolean = false)

    override fun catchError(message: String) {
        Toaster.show(message)
    }

    override fun initialState(): AddTimerState {
        return AddTimerState()
    }

    /**
     * Starts collecting at once and holds an empty Preset until getPresetById emits.
     */
    val formState: StateFlow<Preset> =
        editUseCase.getPresetById(timerId = timerId)
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Eagerly,
                initialValue = Preset()
            )

    /**
     * This is read once, at construction. If getPresetById has not emitted yet, the starting text
     * is the empty Preset's title.
     */
    val titleState: MutableStateFlow<String> = MutableStateFlow(formState.value.title)


    interface AddTimerComponent

    suspend fun savePreset() = SavePresetCoroutine(this).run()

    /**
     * Initializers run in declaration order, so titleState already exists when this block starts
     * collecting it.
     */
    init {

        collectTitle()
    }

    private fun collectTitle() {
        viewModelScope.launch {
            titleState.collect { title ->
                if (state.value.saveButtonEnabled != title.isNotEmpty()) {
                    uiState.emit(uiState.value.copy(saveButtonEnabled = title.isNotEmpty()))
                }

            }
        }
    }
}
