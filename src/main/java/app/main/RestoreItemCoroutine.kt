/*
 * Adds the removed preset back through the use case first, then sets removePreset to null in the
 * UI state.
 */
package app.main

import app.timer2.Preset
import com.norretia.intervaltimer.ui.main.MainViewModel

class RestoreItemCoroutine(
    private val viewModel: MainViewModel,
    private val preset: Preset
) {
    suspend fun run() {
        viewModel.useCase.addPreset(preset)
        viewModel.uiState.emit(
            viewModel.uiState.value.copy(removePreset = null)
        )
    }
}
