/*
 * Publishes timer state as a StateFlow and takes commands to start a preset by id, change pause
 * state, add rest time and stop.
 */
package app.timer.usecase

import app.timer2.TimerStat
import kotlinx.coroutines.flow.StateFlow

interface TimerController {
    val timerState: StateFlow<TimerStat>
    suspend fun startPreset(presetId: Long)
    fun changePauseState()
    fun addIntervalForRest()
    fun stopPreset()
}
