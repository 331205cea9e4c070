package app.main

import app.timer2.Preset
import com.norretia.intervaltimer.ui.main.MainViewModel

class RemoveItemCoroutine(
    private val viewModel: MainViewModel,
    private val preset: Preset
) {

    suspend fun run() {
        viewModel.useCase.removePreset(preset)
        // The removed preset is kept for restoring only when undo after deleting is enabled.
        if (viewModel.appSettings.askBeforeDelete) {
            with(viewModel) {
                uiState.emit(uiState.value.copy(removePreset = preset))
            }
        }
    }
}
