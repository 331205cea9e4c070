/*
 * Forwards a single refresh request to the main view model's use case.
 */
package app.main

import com.norretia.intervaltimer.ui.main.MainViewModel

class RefreshShortcutsCoroutine(
    private val viewModel: MainViewModel
) {

    suspend fun run() {
        viewModel.useCase.refresh()
    }
}
