package app.timer.usecase

import app.timer2.GartaVelEntity
import kotlinx.coroutines.flow.Flow

interface PresetSource {

    fun getPresetById(timerId: Long): Flow<GartaVelEntity>

    suspend fun updatePreset(preset: GartaVelEntity)
}
