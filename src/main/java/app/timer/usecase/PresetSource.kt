/*
 * Reads a preset by id as a flow and persists updates to it.
 */
package app.timer.usecase

import app.timer2.Preset
import kotlinx.coroutines.flow.Flow

interface PresetSource {

    fun getPresetById(timerId: Long): Flow<Preset>

    suspend fun updatePreset(preset: Preset)
}
