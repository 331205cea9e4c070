/*
 * Defines preset management, preset observation and volume operations; the mutators and refresh
 * suspend, while the volume calls and observePresets do not.
 */
package app.timer.usecase

import app.timer2.Preset
import kotlinx.coroutines.flow.Flow

interface MainUsecaseApi {
    fun halveVolume()
    suspend fun addPreset(preset: Preset)
    suspend fun removePreset(preset: Preset)
    fun getVolume(): Int
    fun observePresets(): Flow<List<Preset>>
    suspend fun changeOrderPresets(orderedList: List<Preset>)
    suspend fun refresh()
}
