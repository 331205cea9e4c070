/*
 * Passes the given list of presets to the use case's changeOrderPresets, keeping the list's order.
 */
package app.main

import app.timer2.Preset
import com.norretia.intervaltimer.ui.main.MainViewModel

class SaveCurrentOrderCoroutine(
    private val viewModel: MainViewModel,
    private val presetsInOrder: List<Preset>
) {

    suspend fun run() {
        viewModel.useCase.changeOrderPresets(presetsInOrder)
    }
}
