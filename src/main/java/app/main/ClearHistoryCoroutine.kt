/*
 * Drops any pending removePreset from the main UI state by emitting a copy where it is null.
 */
package app.main

import com.norretia.intervaltimer.ui.main.MainViewModel

class ClearHistoryCoroutine(
    private val viewModel: MainViewModel
) {

    suspend fun run() {
        viewModel.uiState.emit(
            viewModel.uiState.value.copy(
                removePreset = null
            )
        )
    }
}
