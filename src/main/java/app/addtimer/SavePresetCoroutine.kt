/*
 * Saves the edited preset by copying id, repeatCount, beforeStart, timeWork, timeRest and order
 * from formState's current preset, taking the title from titleState, and passing the result to
 * updatePreset.
 */
package app.addtimer

import app.timer2.Preset

class SavePresetCoroutine(
    private val viewModel: AddTimerViewModel
) {

    suspend fun run() {
        val timer = viewModel.formState.value

        val newTimer =
            Preset(
                id = timer.id,
                title = viewModel.titleState.value,
                repeatCount = timer.repeatCount,
                beforeStart = timer.beforeStart,
                timeWork = timer.timeWork,
                timeRest = timer.timeRest,
                order = timer.order
            )
        viewModel.editUseCase.updatePreset(newTimer)
    }
}
