package app.timer.api

import app.timer2.GartaVelEntity
import kotlinx.coroutines.flow.Flow

interface PresetRepository {
    suspend fun addPreset(preset: GartaVelEntity)
    suspend fun updatePreset(preset: GartaVelEntity)
    suspend fun removePreset(preset: GartaVelEntity)
    suspend fun changeOrderPresets(presets: List<GartaVelEntity>)
    fun getPreset(id: Long): Flow<GartaVelEntity?>
    fun observePresets(): Flow<List<GartaVelEntity>>
    fun observeLast4Presets(): Flow<List<GartaVelEntity>>
}
