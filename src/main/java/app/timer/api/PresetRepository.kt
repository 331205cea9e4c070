/*
 * Declares preset storage with suspending writes and with reads exposed as Flows rather than
 * one-shot values.
 */
package app.timer.api

import app.timer2.Preset
import kotlinx.coroutines.flow.Flow

interface PresetRepository {
    suspend fun addPreset(preset: Preset)
    suspend fun updatePreset(preset: Preset)
    suspend fun removePreset(preset: Preset)
    suspend fun changeOrderPresets(presets: List<Preset>)
    /**
     * The nullable element type allows null for an id without a stored preset.
     */
    fun getPreset(id: Long): Flow<Preset?>
    fun observePresets(): Flow<List<Preset>>
    fun observeLast4Presets(): Flow<List<Preset>>
}
