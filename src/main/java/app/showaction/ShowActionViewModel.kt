/*
 * View model of the run screen: when it is created it asks the TimerController to start the
 * preset, and it forwards the screen's pause, add-seconds and done actions to the controller,
 * exposing the controller's state flow unchanged.
 */
package app.showaction

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.timer.usecase.TimerController
import app.timer2.TimerStat
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ShowActionViewModel(
    private val timerController: TimerController,
    presetId: Long
) : ViewModel() {

    interface ShowActionComponent

    val state: StateFlow<TimerStat> = timerController.timerState

    /**
     * A presetId of 0 continues the preset that is already running.
     */
    init {
        // viewModelScope cancels the start if the view model is cleared before it finishes.
        viewModelScope.launch { timerController.startPreset(presetId) }
    }

    fun pauseOrResume() = timerController.changePauseState()

    fun addSeconds() = timerController.addIntervalForRest()

    fun done() = timerController.stopPreset()
}
